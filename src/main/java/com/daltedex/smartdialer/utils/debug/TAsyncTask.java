/*
 * Runs doInBackground on an IO background thread, then posts its result to the UI thread for
 * onPostExecute.
 */
package com.daltedex.smartdialer.utils.debug;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

/**
 * A task whose work runs in the background and whose result comes back on the UI thread.
 */
public abstract class TAsyncTask {
    /**
     * Tasks run on the shared background executor, which needs no set-up of its own.
     */
    public static void init() {
    }

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Object result) {
    }

    /**
     * Each call schedules a new run; nothing stops one task from running twice, and there is no
     * cancel.
     */
    public void execute(final Object... params) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An exception thrown here stays on the background thread, and onPostExecute is
                // never called.
                final Object result = doInBackground(params);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, BackgroundExecutor.ThreadType.IO);
    }
}

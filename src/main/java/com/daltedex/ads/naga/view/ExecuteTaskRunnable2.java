/*
 * Starts an AsyncTask on AsyncTaskExecutor's shared executor when run; AsyncTaskExecutor posts it
 * to the main thread so the start happens there.
 */
package com.daltedex.ads.naga.view;

import android.os.AsyncTask;

public class ExecuteTaskRunnable2 implements Runnable {

    public final AsyncTask task;
    public final Object[] params;

    public ExecuteTaskRunnable2(AsyncTask task, Object[] params) {

        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        // Uses the same executor as a direct start on the main thread.
        task.executeOnExecutor(AsyncTaskExecutor.executor, params);
    }
}

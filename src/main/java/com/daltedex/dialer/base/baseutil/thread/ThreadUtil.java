/*
 * Makes sure a task runs off the main thread and hands it to ThreadExecutor only when it has to.
 */
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Looper;

public class ThreadUtil {

    /**
     * Runs the task at once when called off the UI thread, else hands it to a worker thread.
     */
    public static void runInNonUIThread(Runnable runnable) {
        // A thread without a looper gets null here, so it runs the task inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }
}

/*
 * Holds one Handler bound to the main looper, so tasks can be posted from any thread and run on
 * the UI thread in the order they fall due.
 */
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main (UI) thread, at once or after a delay.
 */
public class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes a pending task; null removes every task pending on this executor.
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            HANDLER.removeCallbacksAndMessages(null);
        } else {
            // Tasks are matched by Runnable identity, so the caller must keep the exact instance
            // it posted.
            HANDLER.removeCallbacks(runnable);
        }
    }
}

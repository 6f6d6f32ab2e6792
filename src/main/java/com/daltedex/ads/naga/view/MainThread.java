package com.daltedex.ads.naga.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public static void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}

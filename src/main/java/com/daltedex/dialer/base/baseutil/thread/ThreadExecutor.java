/*
 * Shared cached thread pool that creates threads on demand without a bound and reuses idle ones,
 * so a submitted job starts at once instead of waiting in a queue.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool for short jobs that must not run on the UI thread.
 */
public class ThreadExecutor {

    private static final ExecutorService POOL =
            Executors.newCachedThreadPool(BackgroundExecutor.factory("thread-executor"));

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}

/*
 * Holds one process-wide OkHttp ConnectionPool and one cached thread pool behind a lazily created
 * singleton, so that callers share connections and worker threads.
 */
package com.daltedex.module_pixelpaint.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class ExecutorServiceManager {
    private static volatile ExecutorServiceManager INSTANCE = null;
    private ExecutorService mExecutorService;
    private ConnectionPool mConnectionPool;

    private ExecutorServiceManager() {
        init();
    }

    /**
     * Uses double-checked locking, and the volatile field makes the constructed instance visible
     * to other threads before they skip the lock.
     */
    public static ExecutorServiceManager getIns() {
        if (INSTANCE == null) {
            synchronized (ExecutorServiceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExecutorServiceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Keeps up to 10 idle connections, each for up to 5 minutes. Calling init again replaces both
     * pools with new ones.
     */
    public void init() {
        mConnectionPool = new ConnectionPool(10, 5, TimeUnit.MINUTES);
        mExecutorService = Executors.newCachedThreadPool();
    }

    public ConnectionPool getConnectionPool() {
        return mConnectionPool;
    }

    public ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }
}

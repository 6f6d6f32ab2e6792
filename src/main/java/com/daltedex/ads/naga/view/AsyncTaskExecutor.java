/*
 * Runs an AsyncTask on the shared ThreadPool executor, always starting it from the main thread: a
 * call on the main thread starts it at once, and a call from any other thread posts an
 * ExecuteTaskRunnable2 to the main looper's handler.
 */
package com.daltedex.ads.naga.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 自定义一个运行 {@link AsyncTask} 的帮助类
 */
public class AsyncTaskExecutor {

    public static Executor executor = ThreadPool.executor;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {

        NagaUtils.checkNotNullWithMessage(task, "Unable to execute null AsyncTask");

        // Comparing loopers tells whether the caller is on the main thread; off it, the start is
        // posted, so it happens later rather than before execute returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.executeOnExecutor(executor, params);
        } else {
            mainHandler.post(new ExecuteTaskRunnable2(task, params));
        }
    }
}

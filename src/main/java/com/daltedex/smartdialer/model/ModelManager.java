/*
 * Keeps the application context in a static field, along with a ready flag that setupEnvironment
 * sets and deinitContext clears. It also puts a logging handler in front of the default uncaught
 * exception handler.
 */
package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * Holds the application context for the app's models, and the handler that logs an uncaught
 * exception before the previous handler (e.g. the crash report's) takes it.
 */
public class ModelManager {
    private static Context sContext;
    private static boolean sEnvironmentReady;

    public static void initialize(Context context) {
        // Stores the application context, not the one passed in, so an activity passed here is not
        // kept alive.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setupEnvironment(Context context) {
        // Sets the context only if there is none yet. A later initialize still replaces it.
        if (sContext == null) {
            initialize(context);
        }
        // Stays true until deinitContext, and it is not tied to the context staying set.
        sEnvironmentReady = true;
    }

    public static boolean isEnvironmentReady() {
        return sEnvironmentReady;
    }

    /**
     * Ends the environment of the main screen; the context stays, since services still use it.
     */
    public static void deinitContext() {
        sEnvironmentReady = false;
    }

    public static void setupExceptionHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Makes the setup safe to call twice: the handler is not wrapped in a second logger, so a
        // crash is not logged twice.
        if (previous instanceof LoggingHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new LoggingHandler(previous));
    }

    private static class LoggingHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        LoggingHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            TLog.e("ModelManager", "uncaught exception in thread=[%s]", thread.getName());
            TLog.printStackTrace(e);
            // Passing the exception on keeps the usual crash handling. With no previous handler,
            // the log is the only thing written.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}

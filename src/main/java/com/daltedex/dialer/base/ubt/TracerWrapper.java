/*
 * Keeps one tracing session id, the process name joined to a random UUID, and replaces it on every
 * init call.
 */
package com.daltedex.dialer.base.ubt;

import android.content.Context;

import java.util.UUID;

/**
 * Holds the user-behaviour-tracking session of the app: one id for each process start.
 */
public class TracerWrapper {
    /**
     * Empty until init runs.
     */
    private static String sAppSession = "";

    public static void init(Context context, String processName) {
        sAppSession = processName + "_" + UUID.randomUUID();
    }

    public static String getAppSession() {
        return sAppSession;
    }
}

/*
 * Two info-level log helpers over TLog.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * The key points of the app's life, logged under one tag so they read as a sequence.
 */
public class CustomLogUtil {
    private static final String KEY_TAG = "KeyPoint";

    public static void keyLog(String tag, String msg) {
        TLog.i(KEY_TAG, "%s: %s", tag, msg);
    }

    public static void keyEventLog(Object owner, String event) {
        // The owner appears as class name plus identity hash in hex, for example
        // MainActivity@1a2b3c, so two instances of one class can be told apart; owner must not be
        // null.
        TLog.i(KEY_TAG, "%s@%x %s", owner.getClass().getSimpleName(), System.identityHashCode(owner), event);
    }
}

/*
 * Each level method resolves the tag, builds the message, and passes both to the matching
 * android.util.Log call. printStackTrace logs at error level under the fixed tag TLog.
 */
package com.daltedex.base.tplog;

import android.util.Log;

/**
 * Project log helper: the tag is a string or a class (its simple name); the message is formatted
 * with String.format when arguments are given.
 */
public class TLog {

    private static String tag(Object tagOrClass) {
        if (tagOrClass instanceof Class) {
            return ((Class<?>) tagOrClass).getSimpleName();
        }
        // Any other object, null included, is turned into its string form, so a null tag logs as
        // "null".
        return String.valueOf(tagOrClass);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            // Without arguments the text is logged as given, so a literal % needs no escaping.
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void i(Object tag, String format, Object... args) {
        Log.i(tag(tag), format(format, args));
    }

    public static void d(Object tag, String format, Object... args) {
        Log.d(tag(tag), format(format, args));
    }

    public static void w(Object tag, String format, Object... args) {
        Log.w(tag(tag), format(format, args));
    }

    public static void e(Object tag, String format, Object... args) {
        Log.e(tag(tag), format(format, args));
    }

    public static void printStackTrace(Throwable t) {
        // A null throwable logs nothing.
        if (t != null) {
            Log.e("TLog", Log.getStackTraceString(t));
        }
    }
}

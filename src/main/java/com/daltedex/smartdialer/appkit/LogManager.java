/*
 * init reads FLAG_DEBUGGABLE from the application info; until init runs, isLogEnabled returns
 * false, the default of the static field.
 */
package com.daltedex.smartdialer.appkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Logging is on in a debuggable build only.
 */
public class LogManager {
    private static boolean sLogEnabled;

    public static void init(Context context) {
        sLogEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }
}

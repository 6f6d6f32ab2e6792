/*
 * The class catches only IllegalStateException, so any other exception from startService reaches
 * the caller. The SDK level is logged, so a failure can be tied to an Android version.
 */
package com.daltedex.smartdialer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.daltedex.base.tplog.TLog;

/**
 * Starts the app's services the way each Android version allows: from O on a background start
 * of a plain service throws, so the start is tried and its failure logged.
 */
public class AndroidOAdapter {
    private static final String TAG = "AndroidOAdapter";

    public static void bindAllService(Context context) {
        // A plain start of TService; no binding is made here.
        startService(context, new Intent(context, TService.class));
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android O and later refuse background starts; the service is started again from
            // the next foreground activity.
            TLog.w(TAG, "startService fail on sdk=[%d]: %s", Build.VERSION.SDK_INT, e.getMessage());
        }
    }
}

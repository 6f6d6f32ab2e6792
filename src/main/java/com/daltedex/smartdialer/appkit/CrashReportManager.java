/*
 * Bugly's CrashReport.putUserData attaches a key and value to later crash reports; each foreground
 * or background call overwrites app_state.
 */
package com.daltedex.smartdialer.appkit;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Tells the crash report whether the app was in the foreground when something happened.
 */
public class CrashReportManager {
    private static final CrashReportManager sInst = new CrashReportManager();
    private Context mContext;

    public static CrashReportManager getInst() {
        return sInst;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    public void onAppForeground() {
        putState("foreground");
    }

    public void onAppBackground() {
        putState("background");
    }

    private void putState(String state) {
        // Before initialize, state changes are dropped rather than reported.
        if (mContext != null) {
            CrashReport.putUserData(mContext, "app_state", state);
        }
    }
}

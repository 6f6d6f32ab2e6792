/*
 * Lifecycle callback that logs a page_in line under tag UBT on each resume and a page_out line on
 * each pause, each stamped with the current session from TracerWrapper. The other callbacks do
 * nothing, and it logs only after it has been registered with the Application.
 */
package com.daltedex.dialer.base.ubt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daltedex.base.tplog.TLog;

/**
 * Traces the pages the user goes through in this tracing session: each page's start and end.
 */
public class TracerLifeCycleDecorator implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "UBT";

    @Override
    public void onActivityResumed(Activity activity) {
        // Pages are named by class, so two instances of one activity log the same name. Before
        // TracerWrapper.init runs, the session prints empty.
        TLog.i(TAG, "session=[%s] page_in=[%s]", TracerWrapper.getAppSession(), activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TLog.i(TAG, "session=[%s] page_out=[%s]", TracerWrapper.getAppSession(), activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

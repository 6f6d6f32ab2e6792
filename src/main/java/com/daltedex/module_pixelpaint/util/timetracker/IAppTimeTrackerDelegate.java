/*
 * Measures foreground time from activity lifecycle callbacks. Each resume opens a segment and each
 * pause closes it, adding its length to an in-memory current total and to a total persisted under
 * STAY_APP_MILLIS. While a segment is open, both getters add the elapsed part that has not been
 * saved yet.
 */
package com.daltedex.module_pixelpaint.util.timetracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daltedex.dialer.base.pref.PrefUtil;

class IAppTimeTrackerDelegate implements Application.ActivityLifecycleCallbacks, IAppTimeTracker {

    private static final String STAY_APP_MILLIS = "stay_app_millis";

    /**
     * True between a resume and the next pause; tells the getters that startTime marks an open
     * segment.
     */
    private boolean inApp;
    private long startTime;
    private long currentStayTimeMillis;

    public IAppTimeTrackerDelegate() {}

    @Override
    public void attach(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        startTime = System.currentTimeMillis();

        inApp = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Example: resumed at 1000 ms and paused at 4000 ms gives 3000 ms, which is added to
        // currentStayTimeMillis and to the stored total (read, summed and written back).
        long tempTime = System.currentTimeMillis() - startTime;
        currentStayTimeMillis += tempTime;

        long previewTime = PrefUtil.getKeyLong(STAY_APP_MILLIS, 0L);
        PrefUtil.setKey(STAY_APP_MILLIS, previewTime + tempTime);

        inApp = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public long getCurrentStayTimeMillis() {
        if (inApp) {
            return currentStayTimeMillis + (System.currentTimeMillis() - startTime);
        }

        return currentStayTimeMillis;
    }

    @Override
    public void setCurrentStayTimeMillis(long currentStayTimeMillis) {
        // Replaces only the in-memory total; the persisted total and any open segment are left as
        // they are.
        this.currentStayTimeMillis = currentStayTimeMillis;
    }

    @Override
    public long getTotalStayTimeMillis() {
        return PrefUtil.getKeyLong(STAY_APP_MILLIS, 0L) + (inApp ? System.currentTimeMillis() - startTime : 0L);
    }

}

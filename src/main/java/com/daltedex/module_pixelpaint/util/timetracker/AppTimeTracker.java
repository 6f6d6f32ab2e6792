/*
 * A single shared tracker for how long the app is in use. getInstance lazily creates one instance
 * around an IAppTimeTrackerDelegate, and each call is passed straight to that delegate. attach
 * must be called with the Application before any stay time is recorded, because the delegate only
 * counts from lifecycle callbacks.
 */
package com.daltedex.module_pixelpaint.util.timetracker;

import android.app.Application;

//时间追踪器，统计应用内停留时长，分当前和总共两个时长
public class AppTimeTracker implements IAppTimeTracker {

    private IAppTimeTracker mDelegate;

    private static AppTimeTracker sInstance;

    private AppTimeTracker(IAppTimeTracker delegate) {
        mDelegate = delegate;
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static AppTimeTracker getInstance() {
        if (sInstance == null) {
            synchronized (AppTimeTracker.class) {
                if (sInstance == null) {
                    IAppTimeTrackerDelegate delegate = new IAppTimeTrackerDelegate();
                    sInstance = new AppTimeTracker(delegate);
                }
            }
        }

        return sInstance;
    }

    @Override
    public void attach(Application application) {
        mDelegate.attach(application);
    }

    @Override
    public long getCurrentStayTimeMillis() {
        return mDelegate.getCurrentStayTimeMillis();
    }

    @Override
    public void setCurrentStayTimeMillis(long stayTimeMillis) {
        mDelegate.setCurrentStayTimeMillis(stayTimeMillis);
    }

    @Override
    public long getTotalStayTimeMillis() {
        return mDelegate.getTotalStayTimeMillis();
    }
}

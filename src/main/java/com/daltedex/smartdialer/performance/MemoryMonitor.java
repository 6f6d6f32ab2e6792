/*
 * Tracks living activities in a list fed by the create and destroy callbacks, and finishes or
 * checks them by simple class name. Every scan walks a copy taken under the lock, so the list can
 * change while a scan runs and finish is called without holding the lock.
 */
package com.daltedex.smartdialer.performance;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's living activities, so that a home key or the lock screen can close the pages
 * it names: by simple class name, or the popup and reward pages (names with "Popup" or
 * "Reward").
 */
public class MemoryMonitor {
    private static final MemoryMonitor sInst = new MemoryMonitor();
    private final List<Activity> mActivities = new ArrayList<>();

    public static MemoryMonitor getInst() {
        return sInst;
    }

    public synchronized void onActivityCreated(Activity activity) {
        // A repeated create adds the activity twice, and each destroy removes only one entry.
        mActivities.add(activity);
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishActivity(List<String> simpleNames) {
        for (Activity activity : living()) {
            // An exact simple-name match, so classes in different packages with the same simple
            // name all match.
            if (simpleNames.contains(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    public void finishPopupAndReward() {
        for (Activity activity : living()) {
            String name = activity.getClass().getSimpleName();
            // A substring match, so "ShareRewardActivity" and "PopupActivity" both finish.
            if (name.contains("Popup") || name.contains("Reward")) {
                activity.finish();
            }
        }
    }

    public void finishRewardView() {
        for (Activity activity : living()) {
            if (activity.getClass().getSimpleName().contains("Reward")) {
                activity.finish();
            }
        }
    }

    public boolean isPopupAlive() {
        for (Activity activity : living()) {
            // A popup that is finishing but not yet destroyed is still in the list, so isFinishing
            // is checked.
            if (activity.getClass().getSimpleName().contains("Popup") && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    private synchronized List<Activity> living() {
        return new ArrayList<>(mActivities);
    }
}

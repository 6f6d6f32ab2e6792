/*
 * The contract shared by the AppTimeTracker singleton and its delegate: attach to an Application,
 * then read or reset stay times in milliseconds.
 */
package com.daltedex.module_pixelpaint.util.timetracker;

import android.app.Application;

public interface IAppTimeTracker {

    void attach(Application application);

    long getCurrentStayTimeMillis();

    void setCurrentStayTimeMillis(long stayTimeMillis);

    long getTotalStayTimeMillis();
}

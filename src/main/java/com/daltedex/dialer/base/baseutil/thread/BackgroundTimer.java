/*
 * Runs periodic jobs on one shared daemon timer thread, so a slow task delays every other one, and
 * a TimerTask that was already scheduled cannot be passed in again.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One timer thread for periodic background jobs.
 */
public class BackgroundTimer {

    private static final Timer TIMER = new Timer("background-timer", true);

    public static void schedule(TimerTask task, long delay, long period) {
        TIMER.schedule(task, delay, period);
    }
}

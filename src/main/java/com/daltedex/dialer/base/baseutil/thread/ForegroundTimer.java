/*
 * Runs one-shot timeout tasks on a single shared daemon timer thread, kept apart from the
 * background timer so periodic jobs never hold them up.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One timer thread for timeouts of foreground pages; tasks are cancelled through TimerTask.cancel.
 */
public class ForegroundTimer {

    private static final Timer TIMER = new Timer("foreground-timer", true);

    public static void schedule(TimerTask task, long delay) {
        TIMER.schedule(task, delay);
    }
}

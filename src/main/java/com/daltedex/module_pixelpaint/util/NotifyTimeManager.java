/*
 * A process-wide singleton that notifies the registered TimeListener once through onShowClose,
 * five seconds after the instance is created. onDestroy cancels the pending notification and
 * clears the singleton, so the next getInstance starts a fresh five-second countdown.
 */
package com.daltedex.module_pixelpaint.util;

import java.util.Timer;
import java.util.TimerTask;

public class NotifyTimeManager {

    private static volatile NotifyTimeManager mInstance;

    private Timer mTimer = new Timer();
    /**
     * Runs on the Timer's background thread, so the listener is called off the main thread; if no
     * listener is set by then, nothing happens.
     */
    private TimerTask mShowCloseTask = new TimerTask() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onShowClose();
            }
        }
    };

    private TimeListener mListener;

    public NotifyTimeManager() {
        mTimer.schedule(mShowCloseTask, 5000L);
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static NotifyTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (NotifyTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new NotifyTimeManager();
                }
            }
        }

        return mInstance;
    }

    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mShowCloseTask != null) {
            mShowCloseTask.cancel();
            mShowCloseTask = null;
        }

        if (mInstance != null) {
            mInstance = null;
        }
    }

    public interface TimeListener {
        void onShowClose();
    }

    public void setTimeListener(TimeListener listener) {
        mListener = listener;
    }
}

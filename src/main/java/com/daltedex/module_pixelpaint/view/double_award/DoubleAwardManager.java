/*
 * Keeps one process-wide countdown for the double award and passes its ticks on to registered
 * listeners. startNewRound adds three minutes to whatever time is left and restarts an Android
 * CountDownTimer that ticks once a second. Each tick stores the remaining millis, so pauseTimer
 * can cancel and resumeTimer can later restart from that value. init resets both the time and the
 * listeners, while clear drops the listeners and stops the timer but keeps remainTime.
 */
package com.daltedex.module_pixelpaint.view.double_award;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public class DoubleAwardManager {
    /**
     * volatile makes the double-checked lock in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile DoubleAwardManager INSTANCE;

    private static final long ONE_ROUND_TIME_IN_MILLS = 3 * 60 * 1000;
    private static final int  ONE_ROUND_TIME_IN_SECS = 3 * 60;
    private static final long SEC_INTERVAL_MILLS = 1000L;

    /**
     * Held as strong references, so each listener stays reachable until it is removed or init or
     * clear empties the list.
     */
    private List<DoubleAwardCountDownListener> mCountDownListeners = new ArrayList<>();

    /**
     * The last value reported by onTick, in ms, so it can lag by up to one interval. It stays 0
     * until the first tick of a round arrives.
     */
    private long remainTime;
    private CountDownTimer mCountDownTimer;

    public static DoubleAwardManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DoubleAwardManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DoubleAwardManager();
                }
            }
        }
        return INSTANCE;
    }

    private DoubleAwardManager() {
    }

    public void init() {
        remainTime = 0;
        if (mCountDownListeners != null) {
            mCountDownListeners.clear();
        }
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    public long getRemainTime() {
        return remainTime;
    }

    public boolean isTimerRunning() {
        // pauseTimer leaves this true, so it reports that time is left, not that the timer is
        // ticking.
        return remainTime > 0;
    }

    public void addCountDownListener(DoubleAwardCountDownListener listener) {
        if (null == mCountDownListeners) {
            mCountDownListeners = new ArrayList<>();
        }
        try {
            // contains uses equals, so adding the same listener twice keeps a single entry.
            if (!mCountDownListeners.contains(listener)) {
                mCountDownListeners.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCountDownListener(DoubleAwardCountDownListener listener) {
        try {
            if (mCountDownListeners != null) {
                mCountDownListeners.remove(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNewRound() {
        // Extends rather than restarts: with 40 000 ms left the new timer runs 40 000 + 180 000 =
        // 220 000 ms; with none left it runs 180 000 ms.
        startTimer(remainTime + ONE_ROUND_TIME_IN_MILLS);
    }

    public void resumeTimer() {
        // A finished or reset countdown has 0 left, so this does nothing then.
        if (remainTime > 0) {
            startTimer(remainTime);
        }
    }

    public void pauseTimer() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    public void clear() {
        if (null != mCountDownListeners) {
            mCountDownListeners.clear();
        }
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    private void startTimer(long millsInFuture) {
        // Cancelling first keeps a single timer writing remainTime and calling the listeners.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        // Android's CountDownTimer posts its callbacks through a Handler bound to the calling
        // thread, so that thread needs a Looper, and ticks and finish arrive on it.
        mCountDownTimer = new CountDownTimer(millsInFuture, SEC_INTERVAL_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainTime = millisUntilFinished;
                for (DoubleAwardCountDownListener listener : mCountDownListeners) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Zeroing marks the round over, so isTimerRunning turns false and the next
                // startNewRound starts from a full three minutes.
                remainTime = 0;
                for (DoubleAwardCountDownListener listener : mCountDownListeners) {
                    listener.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }
}

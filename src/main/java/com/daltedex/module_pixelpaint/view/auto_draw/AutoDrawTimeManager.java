/*
 * Runs one shared three-minute auto-draw countdown and sends each one-second tick to every
 * registered listener as formatted text. Views get the single instance through getInstance and
 * register themselves. They then drive it with startTimer, pauseTimer and stopTimer. The remaining
 * time is kept in the manager rather than in the timer, so a pause followed by a start resumes,
 * while a stop or a finish rewinds to the full duration. The isRun flag keeps startTimer from
 * starting a second timer while one is ticking.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

import android.os.CountDownTimer;
import android.os.Handler;

import com.daltedex.module_pixelpaint.util.DateUtil;

import java.util.HashSet;
import java.util.Set;

public class AutoDrawTimeManager {
    /**
     * 3 × 60 × 1000 = 180000 ms, the length of every fresh or stopped countdown.
     */
    public static final long AUTO_DRAW_TOTAL_TIME = 3 * 60 * 1000;
    public static final long INTERVAL_TIME = 1000;

    private boolean isRun = false;
    /**
     * Where the next startTimer begins. It is set from each tick, and stopTimer and onFinish
     * rewind it to the full time.
     */
    private long mCurrentTime = AUTO_DRAW_TOTAL_TIME;
    private CountDownTimer mCountDownTimer;
    /**
     * A hash set, so adding the same listener twice registers it only once.
     */
    private Set<AutoDrawCountDownListener> mListeners = new HashSet<>();


    private AutoDrawTimeManager() {
    }

    public static volatile AutoDrawTimeManager mInstance;

    public void startTimer() {
        // isRun is set true only from inside a tick, so this blocks a second start only once
        // ticking has begun.
        if (isRun) {
            return;
        }
        mCountDownTimer = new CountDownTimer(mCurrentTime, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRun = true;
                // Integer division: with 1500 ms left, 1500/1000 - 1 = 0. So the tick in the last
                // second cancels the timer and finishes by hand one second later.
                if (millisUntilFinished / 1000 - 1 == 0) {
                    // The timer's own finish is cancelled so onFinish runs only once.
                    cancel();
                    //最后一秒时，延时一秒后手动结束
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCountDownTimer.onFinish();
                        }
                    }, 1000);
                }
                for (AutoDrawCountDownListener listener : mListeners) {
                    mCurrentTime = millisUntilFinished;
                    listener.onTick(DateUtil.parseCountdown(millisUntilFinished, false));
                }
            }

            @Override
            public void onFinish() {
                isRun = false;
                mCurrentTime = AUTO_DRAW_TOTAL_TIME;
                for (AutoDrawCountDownListener listener : mListeners) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }.start();
    }

    /**
     * Keeps mCurrentTime, so the following startTimer resumes from the last tick's remaining time.
     */
    public void pauseTimer() {
        if (mCountDownTimer != null) {
            if (isRun) {
                isRun = false;
            }
            mCountDownTimer.cancel();
        }
    }


    public void stopTimer() {
        mCurrentTime = AUTO_DRAW_TOTAL_TIME;
        if (mCountDownTimer != null) {
            if (isRun) {
                isRun = false;
            }
            mCountDownTimer.cancel();
        }
    }

    /**
     * Double-checked locking on the volatile field creates the instance at most once across
     * threads.
     */
    public static AutoDrawTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (AutoDrawTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new AutoDrawTimeManager();
                }
            }
        }
        return mInstance;
    }

    public void addCountDownListener(AutoDrawCountDownListener listener) {
        mListeners.add(listener);
    }

    public void removeCountDownListener(AutoDrawCountDownListener listener) {
        mListeners.remove(listener);
    }
}

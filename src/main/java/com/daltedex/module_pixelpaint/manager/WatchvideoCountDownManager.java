/*
 * Runs one shared 60-second countdown that ticks once per second and forwards the remaining whole
 * seconds, and then the end, to the single listener set through setCountDownListener.
 */
package com.daltedex.module_pixelpaint.manager;

import android.os.CountDownTimer;

public class WatchvideoCountDownManager {
    public static volatile WatchvideoCountDownManager INSTANCE;
    /**
     * Set true on each tick and false on finish, so it stays false until the first tick arrives
     * after start.
     */
    private boolean isRun = false;
    private CountDownListener mListener;

    public static WatchvideoCountDownManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WatchvideoCountDownManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WatchvideoCountDownManager();
                }
            }
        }

        return INSTANCE;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void start() {
        if(isRun) {
            return;
        }

        new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //后台计时器启动
                isRun = true;
                if (mListener != null) {
                    // Integer division drops the fraction, so 59400 ms left gives "59".
                    mListener.timechanged(String.format("%d", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                isRun = false;
                if(mListener != null) {
                    mListener.finished();
                }
            }
        }.start();
    }

    public boolean isRunning() {
        return isRun;
    }

     public interface CountDownListener {
        void finished();
        void timechanged(String time);
    }
}

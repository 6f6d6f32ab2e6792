/*
 * Counts a duration down on the main looper in one-second steps, with CountdownTask doing each
 * tick and reading these public fields. setDuration must come before resume, which restarts from
 * the full duration. reset zeroes both values and cancels pending ticks.
 */
package com.daltedex.ads.naga.view;

import android.os.Handler;
import android.os.Looper;

public class CountdownTimer {

    public long durationMillis;

    public Runnable tickTask;
    public long remainingMillis;

    public Handler handler;

    public TickListener listener;

    public interface TickListener {
        void onTick(long remainingMillis);

        void onFinish();
    }

    public CountdownTimer() {
        tickTask = new CountdownTask(this);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // Does nothing once the countdown has reached zero or after reset, so a finished timer
        // needs setDuration again before it can resume.
        if (remainingMillis > 0L && durationMillis > 0L) {
            remainingMillis = durationMillis;
            handler.removeCallbacks(tickTask);
            tickTask.run();
        }
    }

    public void setDuration(long durationMillis) {
        this.durationMillis = durationMillis;
        remainingMillis = this.durationMillis;
    }

    public void reset() {
        remainingMillis = 0L;
        durationMillis = 0L;
        handler.removeCallbacks(tickTask);
    }
}

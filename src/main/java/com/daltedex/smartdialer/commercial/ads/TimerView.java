/*
 * Shows a count-down in whole seconds on a text view and clicks itself when it reaches zero, so
 * the click listener its owner set decides what the end does. Starting again cancels the running
 * timer, and so does leaving the window.
 */
package com.daltedex.smartdialer.commercial.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The count-down on an ad, showing the seconds left and a skip word.
 */
public class TimerView extends TextView {
    private CountDownTimer timer;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 1000 ms, and onTick gets the ms still left.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds up so that a part of a second still shows: 4001 ms left gives (4001 +
                // 999) / 1000 = 5, and 4000 ms gives 4.
                setText("跳过 " + (left + 999) / 1000);
            }

            @Override
            public void onFinish() {
                setText("跳过 0");
                performClick();
            }
        };
        // Set before the timer starts. This value rounds down, so 4500 ms shows 4 here.
        setText("跳过 " + millis / 1000);
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this cancel, the timer could still set text and click after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}

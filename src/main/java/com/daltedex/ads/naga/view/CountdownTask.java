/*
 * Performs one tick of a CountdownTimer on the timer's handler, rescheduling itself until the
 * remaining time reaches zero.
 */
package com.daltedex.ads.naga.view;

public class CountdownTask implements Runnable {
    public final CountdownTimer remainingMillis;

    public CountdownTask(CountdownTimer countdownTimer) {
        this.remainingMillis = countdownTimer;
    }

    @Override
    public void run() {
        if (remainingMillis.remainingMillis <= 0L) {
            remainingMillis.listener.onFinish();
        } else {
            // Example with 2500 ms left: ticks report 2500 and then 1500, then 500 with a 500 ms
            // delay, and the next run calls onFinish. The reschedule is posted before onTick, and
            // the decrement follows it.
            if (remainingMillis.remainingMillis < 1000L) {
                remainingMillis.handler.postDelayed(this, remainingMillis.remainingMillis);
                remainingMillis.listener.onTick(remainingMillis.remainingMillis);
                remainingMillis.remainingMillis = 0;
            } else {
                remainingMillis.handler.postDelayed(this, 1000);
                remainingMillis.listener.onTick(remainingMillis.remainingMillis);
                remainingMillis.remainingMillis -= 1000L;
            }
        }
    }
}

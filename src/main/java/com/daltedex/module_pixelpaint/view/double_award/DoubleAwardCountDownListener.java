/*
 * Callbacks for the double-award countdown: remaining millis on each tick, then finish.
 */
package com.daltedex.module_pixelpaint.view.double_award;

public interface DoubleAwardCountDownListener {

    void onTick(long remainTime);

    void onFinish();
}

/*
 * Counts tab changes against a delay. After the first position is set, each change to a different
 * tab lowers the delay by one until it reaches zero, and every call logs the new state.
 */
package com.daltedex.smartdialer.commercial.interstitial;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Follows the tab the main screen shows; the delay is how many tab changes pass before an
 * interstitial may show. The position stays -1 until the screen first sets it.
 */
public class InterstitialPresenter {
    private static final String TAG = "InterstitialPresenter";
    private final Activity activity;
    private int position = -1;
    private int delay;

    public InterstitialPresenter(Activity activity) {
        this.activity = activity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // There is no decrease on the first set, on picking the same tab again, or once delay is
        // 0. With delay 2, positions 0, 1, 1, 2 leave the delay at 2, 1, 1, 0.
        if (this.position >= 0 && this.position != position && delay > 0) {
            delay--;
        }
        this.position = position;
        TLog.i(TAG, "position=[%d] delay=[%d]", position, delay);
    }

    /**
     * Replaces any count in progress. A negative value is kept as it is, because only a delay
     * above 0 is lowered.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }
}

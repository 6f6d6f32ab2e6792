/*
 * Implemented by the wheel's owner; LuckyMonkeyPanelView calls the start callback only while idle
 * and the stop callback once, when the light rests.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.view.View;

/**
 * Callbacks of the lottery wheel: the start button was pressed, and the spin came to rest.
 */
public interface LotteryPanelStateListener {
    void onPanelStateStart(View v);

    void onPanelStateStop();
}

/*
 * Touch listener that returns true for every event, so its view consumes all touches.
 */
package com.daltedex.ads.naga.view;

import android.view.MotionEvent;
import android.view.View;

public class ConsumeTouchListener implements View.OnTouchListener {

    public ConsumeTouchListener(NativeAdView controller) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

/*
 * On every touch event, stores the touch points over the native ad view through
 * NativeAdView.setClickIds, overwriting the earlier value. It returns false so taps still reach
 * the click listeners.
 */
package com.daltedex.ads.naga.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where the native ad view is touched, for the click report; the touch is not consumed.
 */
public class ViewTouchListener implements View.OnTouchListener {
    public final NativeAdView adView;

    public ViewTouchListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NativeAdView.setClickIds(adView, ViewUtils.getTouchPoints(adView, event));
        return false;
    }
}

/*
 * On every touch event, stores the touch points computed over the ad view into the binder's
 * trackedViewIds, replacing the earlier value. It returns false so the event still reaches click
 * handling.
 */
package com.daltedex.ads.naga.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where a native ad is touched, for the click trackers; the touch itself is not consumed.
 */
public class TouchRecordListener implements View.OnTouchListener {
    public final AdViewBinder binder;
    public final View adView;

    public TouchRecordListener(AdViewBinder binder, View adView) {
        this.binder = binder;
        this.adView = adView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        binder.trackedViewIds = ViewUtils.getTouchPoints(adView, event);
        return false;
    }
}

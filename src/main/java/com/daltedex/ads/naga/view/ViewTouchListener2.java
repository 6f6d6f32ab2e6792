/*
 * Touch listener that stores the touch points computed for the controller's bottom bar into its
 * touchRegions.
 */
package com.daltedex.ads.naga.view;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchListener2 implements View.OnTouchListener {
    public final VideoAdView controller;

    public ViewTouchListener2(VideoAdView videoAdView) {
        controller = videoAdView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        controller.touchRegions = ViewUtils.getTouchPoints(controller.bottomBar, event);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}

/*
 * On each detected click, stores the current time as the ad view's show time. This opens the
 * one-second window in which navigations count as user actions.
 */
package com.daltedex.ads.naga.view;

public class TimeUpdateCallback implements ClickWebView.OnClickDetector {
    public final NativeAdView controller;

    public TimeUpdateCallback(NativeAdView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick() {
        NativeAdView.setShowTime(this.controller, System.currentTimeMillis());
    }
}

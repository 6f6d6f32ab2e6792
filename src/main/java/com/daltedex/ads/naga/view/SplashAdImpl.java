/*
 * Public splash ad handle that exposes its view and passes listener and skip-view settings on to
 * the view and to an adapter created up front.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.daltedex.ads.naga.SplashAd;

public class SplashAdImpl extends AdBase implements SplashAd {
    public View adView;
    public SplashAdListenerAdapter adListenerHolder;

    public SplashAdImpl(TrackingSession session) {
        super(session);
        adListenerHolder = new SplashAdListenerAdapter();
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        adListenerHolder.listener = adListener;
    }

    @Override
    public void setSkipView(View skipView) {
        // Skip views are ignored unless the ad view is a BaseSplashView, which includes the time
        // while adView is null.
        if (adView instanceof BaseSplashView) {
            ((BaseSplashView) adView).setSkipView(skipView);
        }
    }
}

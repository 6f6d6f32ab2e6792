/*
 * Relays exposure and click events to the app's SplashAd listener along with the stored adView;
 * events are dropped while no listener is set.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.daltedex.ads.naga.SplashAd;

public class SplashAdListenerAdapter implements PlaybackControl {
    public View adView;
    public SplashAd.AdListener listener;

    @Override
    public void onAdExposure() {
        if(null != listener) {
            listener.onAdExposed(adView);
        }
    }

    @Override
    public void onAdClick() {
        if(null != listener) {
            listener.onAdClicked(adView);
        }
    }
}

/*
 * Each report is dropped while adListener is null, so events before the app sets its listener
 * reach no one.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.InterstitialAd;

/**
 * Holds the app's listener of an interstitial until its activity shows it, and tells the listener
 * of exposure, clicks and errors.
 */
public class AdHolder implements PlaybackControl {
    public InterstitialAd.AdListener adListener;

    @Override
    public void onAdExposure() {
        if (adListener != null) {
            adListener.onAdExposed();
        }
    }

    @Override
    public void onAdClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /** The ad could not be shown: the listener hears of it as a dismiss. */
    public void notifyError(ErrorCode error) {
        if (adListener != null) {
            adListener.onAdDismiss();
        }
    }
}

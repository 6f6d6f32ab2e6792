package com.daltedex.ads.naga.view;

/**
 * Carries a VideoAdView to code that expects a CloseDialog.ViewCallback.
 */
public class AdViewHolderCallback implements CloseDialog.ViewCallback {
    public final VideoAdView adView;

    public AdViewHolderCallback(VideoAdView adView) {
        this.adView = adView;
    }
}

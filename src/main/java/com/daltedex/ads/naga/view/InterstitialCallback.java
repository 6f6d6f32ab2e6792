package com.daltedex.ads.naga.view;

/**
 * An interstitial that can also be closed from its own layout.
 */
public interface InterstitialCallback extends AdInteractionCallback {
    void onCloseAd();
}

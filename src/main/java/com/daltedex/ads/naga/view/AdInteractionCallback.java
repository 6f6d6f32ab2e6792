package com.daltedex.ads.naga.view;

/**
 * Callbacks for when an ad is shown and when it is clicked.
 */
public interface AdInteractionCallback {
    void onAdExposed();
    void onAdClicked();
}

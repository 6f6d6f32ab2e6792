package com.daltedex.ads.naga.view;

/**
 * Callbacks for a click on an ad: one that opens the ad's click URL, and one that only reports
 * the click while the view handles it.
 */
public interface AdInteractionCallback {
    void onClick();
    void onClickWithoutUrl();
}

/*
 * Click listener that holds the express ad view and calls its checkValidity on any tap; the tapped
 * view itself is ignored.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * A tap on the express ad's content: the click is reported through the ad's listener.
 */
public class SkipClickListener implements View.OnClickListener {
    public final BaseAdView adView;

    public SkipClickListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.checkValidity();
    }
}

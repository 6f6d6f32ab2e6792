/*
 * Handles a tap by looking up the ad view's download handler through BaseAdView.getClickHandler,
 * letting it handle the click, then passing "cta" to the ad view's onError.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * A tap on the express ad's CTA when its action can run: the download handler runs the action and
 * the click is reported without opening the click URL.
 */
public class SecondaryClickListener implements View.OnClickListener {
    public final BaseAdView adView;

    public SecondaryClickListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        AppDownloadHandler handler = BaseAdView.getClickHandler(adView);
        // With no download handler the handler step is skipped, but the ad view is still called.
        if (handler != null) {
            handler.handleClick();
        }
        adView.onError("cta");
    }
}

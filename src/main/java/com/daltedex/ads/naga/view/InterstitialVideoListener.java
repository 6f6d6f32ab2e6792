/*
 * Routes express-ad click callbacks to the owning DeepLinkAd. A click reports the ad's click URL
 * through trackClickDefault, and a click without a URL calls clickWithoutUrl.
 */
package com.daltedex.ads.naga.view;

public class InterstitialVideoListener implements ExpressAdInteractionCallback {
    public final DeepLinkAd adView;

    public InterstitialVideoListener(DeepLinkAd deepLinkAd) {
        adView= deepLinkAd;
    }

    @Override
    public void onClick() {
        adView.trackClickDefault(DeepLinkAd.getData(adView).rewardInfo.clickUrl);
    }

    @Override
    public void onClickWithoutUrl() {
        adView.clickWithoutUrl();
    }
}

/*
 * Forwards endcard web-view events to the player. Close ends the endcard. Click-area changes and
 * actions first store the reported click regions, then record a click tagged "endcard".
 */
package com.daltedex.ads.naga.view;

import java.util.List;

public class EndcardCallback implements NativeAdView.AdViewListener {
    public final PlayerView owner;

    public EndcardCallback(PlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        this.owner.closeEndcard();
    }

    @Override
    public void onClickAreasChanged(List<Integer> clicks) {
        this.owner.touchRegions = clicks;
        this.owner.clickAd("endcard");
    }

    @Override
    public void onAction(String url, List<Integer> clicks) {
        this.owner.touchRegions = clicks;
        PlayerView playerView = this.owner;
        // A null url, as sent for the clickthrough link, falls back to the ad's configured click
        // URL. This requires rewardInfo to be non-null.
        if (url == null) {
            url = PlayerView.getAdInfo(this.owner).rewardInfo.clickUrl;
        }
        playerView.trackClick(url, "endcard");
    }
}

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
        PlayerView.setDownloadClicks(this.owner, clicks);
        this.owner.startDownload("endcard");
    }

    @Override
    public void onAction(String url, List<Integer> clicks) {
        PlayerView.setActionClicks(this.owner, clicks);
        PlayerView playerView = this.owner;
        if (url == null) {
            url = PlayerView.getEndcardAdInfo(this.owner).rewardInfo.clickUrl;
        }
        playerView.openUrl(url, "endcard");
    }
}

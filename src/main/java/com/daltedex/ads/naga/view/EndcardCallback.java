package com.daltedex.ads.naga.view;

import java.util.List;

public class EndcardCallback implements TouchOverlay.EndcardListener {
    public final PlayerView owner;

    public EndcardCallback(PlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        this.owner.closeEndcard();
    }

    @Override
    public void onEndcardLoaded(List<Integer> clicks) {
        PlayerView.setDownloadClicks(this.owner, clicks);
        this.owner.startDownload("endcard");
    }

    @Override
    public void onEndcardAction(String url, List<Integer> clicks) {
        PlayerView.setActionClicks(this.owner, clicks);
        PlayerView playerView = this.owner;
        if (url == null) {
            url = PlayerView.getEndcardAdInfo(this.owner).rewardInfo.clickUrl;
        }
        playerView.openUrl(url, "endcard");
    }
}

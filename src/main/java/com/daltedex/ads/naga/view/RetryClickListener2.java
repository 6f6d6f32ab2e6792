package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.view.View;

public class RetryClickListener2 implements View.OnClickListener {
    public final PlayerView owner;
    public final CtaButton item;

    public RetryClickListener2(PlayerView owner, CtaButton item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (PlayerView.getAdInfo(this.owner).rewardInfo.interactionType > 0 && PlayerView.getCurrentAdInfo(this.owner).rewardInfo.interactionType <= 3 && !TextUtils.isEmpty(PlayerView.getDownloadAdInfo(this.owner).rewardInfo.downloadUrl)) {
            this.owner.startDownload("bar");
            if (PlayerView.getActionListener(this.owner) != null) {
                PlayerView.getActionListener(this.owner).onDownloadClick(this.item);
            }
        } else {
            PlayerView playerView = this.owner;
            playerView.openUrl(PlayerView.getClickAdInfo(this.owner).rewardInfo.clickUrl, "bar");
        }
    }
}

/*
 * Handles clicks on a CTA button in the player bar, choosing between the download path and plain
 * click tracking.
 */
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
        // Interaction types 1 to 3 with a non-empty download URL record a "bar" click and pass the
        // button to the action listener, if one is set. Any other case, such as type 0, type 4 or
        // an empty URL, tracks the ad's click URL.
        if (PlayerView.getAdInfo(this.owner).rewardInfo.interactionType > 0 && PlayerView.getAdInfo(this.owner).rewardInfo.interactionType <= 3 && !TextUtils.isEmpty(PlayerView.getAdInfo(this.owner).rewardInfo.downloadUrl)) {
            this.owner.clickAd("bar");
            if (PlayerView.getActionListener(this.owner) != null) {
                PlayerView.getActionListener(this.owner).handleButtonClick(this.item);
            }
        } else {
            PlayerView playerView = this.owner;
            playerView.trackClick(PlayerView.getAdInfo(this.owner).rewardInfo.clickUrl, "bar");
        }
    }
}

/*
 * Handles the result of loading the icon ad on LotteryActivity. A video result hides the icon
 * container. An image result shows the container, loads the ad's icon into it with Glide, sets a
 * click listener that holds the ad, and reports exposure through the activity's mIconAdHelper.
 * Both callbacks return early if the activity is no longer alive, because the load can finish
 * after it is destroyed.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class LotteryActivityClosure2 implements InfoFlowAdHelper.ICallback {
    final LotteryActivity this$0;

    LotteryActivityClosure2(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper.ICallback
    public void onVideoSuccess(AD ad, View mediaView) {
        if (!ContextUtil.activityIsAlive(this.this$0)) {
            return;
        }

        // A video result is not shown in this slot, so the whole container is hidden.
        this.this$0.mIconAdContainer.setVisibility(View.GONE);
    }

    @Override // com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper.ICallback
    public void onImageSuccess(AD ad) {
        if (!ContextUtil.activityIsAlive(this.this$0)) {
            return;
        }
        this.this$0.mIconAdContainer.setVisibility(View.VISIBLE);

        Glide.with(this.this$0).load(ad.getIconUrl()).into(this.this$0.mIconAdImage);

        this.this$0.mIconAdContainer.setOnClickListener(new LotteryActivityClosure2x1(this, ad));

        // Exposure is reported on the container only after its image and click listener are set.
        this.this$0.mIconAdHelper.expose(this.this$0.mIconAdContainer, ad);
    }
}

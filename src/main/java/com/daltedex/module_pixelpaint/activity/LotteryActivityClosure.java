/*
 * Receives info-flow ad results for the lottery screen and shows them. An image ad is loaded with
 * Glide into mInfoFlowView. For a TTFeedAd of type 1, the ad's own view is moved into mAdView. In
 * both cases a tracking click listener holding the AD is attached and the ad helper is told the
 * view was exposed. Each callback first checks that the activity is still alive and does nothing
 * if it is not.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class LotteryActivityClosure implements InfoFlowAdHelper.ICallback {

    final Activity activity;

    /**
     * Owns every view and the ad helper that the callbacks touch; the click listeners created here
     * also reach it through this object.
     */
    final LotteryActivity lotteryActivity;

    LotteryActivityClosure(LotteryActivity lotteryActivity, Activity activity) {
        this.lotteryActivity = lotteryActivity;
        this.activity = activity;
    }

    @Override
    public void onImageSuccess(AD ad) {
        // Stops early once the activity is gone, so no view or Glide request is used after that.
        if (!ContextUtil.activityIsAlive(this.activity)) return;

        this.lotteryActivity.mInfoFlowContainer.setVisibility(View.VISIBLE);
        // Glide loads the image asynchronously, so visibility, the click listener and exposure are
        // set without waiting for the image to arrive.
        Glide.with(this.activity).load(ad.getImageUrl()).into(this.lotteryActivity.mInfoFlowView);
        this.lotteryActivity.mInfoFlowView.setVisibility(View.VISIBLE);
        this.lotteryActivity.mInfoFlowView.setOnClickListener(new InfoFlowViewClickListener(this,ad));
        this.lotteryActivity.mInfoFlowAdHelper.expose(this.lotteryActivity.mInfoFlowView,ad);
    }

    @Override
    public void onVideoSuccess(AD ad, View view) {

        if (!ContextUtil.activityIsAlive(this.activity)) return;

        this.lotteryActivity.mInfoFlowContainer.setVisibility(View.VISIBLE);
        // Only a TTFeedAd whose type is 1 fills mAdView; for any other ad, only the container is
        // made visible.
        if(ad.getRaw() instanceof TTFeedAd && ad.getType() == 1) {
            this.lotteryActivity.mAdView.setVisibility(View.VISIBLE);
            TTFeedAd feedAd = (TTFeedAd)ad.getRaw();
            ViewParent parent = feedAd.getAdView().getParent();
            // Detach the ad view from any previous parent before re-adding it
            if(parent instanceof ViewGroup && parent != null) {
                ((ViewGroup)parent).removeView(feedAd.getAdView());
            }

            // Clears anything an earlier ad placed in mAdView, so only this ad's view remains
            // inside it.
            this.lotteryActivity.mAdView.removeAllViews();
            this.lotteryActivity.mAdView.addView(feedAd.getAdView());
            this.lotteryActivity.mAdView.setOnClickListener(new AdViewClickListener(this, ad));
            this.lotteryActivity.mInfoFlowAdHelper.expose(this.lotteryActivity.mAdView, ad);
        }
    }
}

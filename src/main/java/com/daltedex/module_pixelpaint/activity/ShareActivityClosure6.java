/*
 * Receives the results of an info-flow ad load for the share screen and shows them in views
 * captured when this callback was created. Image ads are loaded into the image view with Glide. A
 * video ad is moved into the frame container only when its raw object is a TTFeedAd and its type
 * is 1. Each filled path installs a click listener and reports an exposure to the owning
 * activity's ad helper.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class ShareActivityClosure6 implements InfoFlowAdHelper.ICallback {
  final ShareActivity owner;
  
  final Activity activity;
  
  final View adLabel;
  
  final FrameLayout adView;
  
  final ImageView adImage;
  
  ShareActivityClosure6(ShareActivity paramShareActivity, Activity paramActivity, View paramView, FrameLayout paramFrameLayout, ImageView paramImageView) {
    this.owner = paramShareActivity;
    this.activity = paramActivity;
    this.adLabel = paramView;
    this.adView = paramFrameLayout;
    this.adImage = paramImageView;
  }
  
  @Override
  public void onImageSuccess(AD paramAD) {
    // Results that arrive after the activity has gone are dropped, so no view update or Glide
    // request touches a dead activity.
    if (!ContextUtil.activityIsAlive(this.activity))
      return; 
    View view = this.adLabel;
    // The label view is optional; when it is null there is simply no label to show.
    if (view != null)
      view.setVisibility(View.VISIBLE); 
    Glide.with((Activity)this.activity).load(paramAD.getImageUrl()).into(this.adImage);
    this.adImage.setVisibility(View.VISIBLE);
    this.adImage.setOnClickListener(new ShareActivity$6$2(this, paramAD));
    this.owner.adHelper.expose(this.adImage, paramAD);
  }
  
  @Override
  public void onVideoSuccess(AD paramAD, View paramView) {
    if (!ContextUtil.activityIsAlive(this.activity))
      return; 
    if (this.adLabel != null)
      this.adLabel.setVisibility(View.VISIBLE); 
    this.adView.setVisibility(View.VISIBLE);
    // Only a TTFeedAd raw object with type 1 is placed. For any other ad the container is made
    // visible but stays unfilled, and no exposure is reported.
    if (paramAD.getRaw() instanceof TTFeedAd && paramAD.getType() == 1) {
      this.adView.setVisibility(View.VISIBLE);
      TTFeedAd tTFeedAd = (TTFeedAd)paramAD.getRaw();
      ViewParent parent = tTFeedAd.getAdView().getParent();
      // A view can have only one parent, so the ad view is detached from any earlier container
      // first; otherwise addView would throw.
      if (parent instanceof ViewGroup && parent != null)
        ((ViewGroup)parent).removeView(tTFeedAd.getAdView()); 
      // Clearing first keeps a single ad in the container if this callback fires more than once.
      this.adView.removeAllViews();
      this.adView.addView(tTFeedAd.getAdView());
      this.adView.setOnClickListener(new ShareActivityClosure6x1(this, paramAD));
      this.owner.adHelper.expose(this.adView, paramAD);
    } 
  }
}

/*
 * Receives the result of the info-flow ad request that LotteryPrizeDialog starts, and places the
 * ad into that dialog's ad area, which starts hidden. A video ad has its own view put into the
 * frame, and an image ad has its URL loaded into the image view. Each path then reveals the
 * container, installs a click listener that reports clicks back through the dialog's ad helper,
 * and reports the exposure. Results that arrive when the dialog is not showing are dropped.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;

class AdCallback implements InfoFlowAdHelper.ICallback
{
    final RelativeLayout adViewContainer;
    final FrameLayout adView;
    final ImageView adImage;
    final LotteryPrizeDialog dialog;

    AdCallback(LotteryPrizeDialog dialog, RelativeLayout adViewContainer, FrameLayout adView, ImageView adImge)
    {
        this.dialog = dialog;
        this.adViewContainer = adViewContainer;
        this.adView = adView;
        this.adImage = adImge;
    }

    @Override
    public void onVideoSuccess(AD ad, View view)
    {
        // dismiss() destroys the dialog's ad helper, so a late result must not touch the views of
        // a closed dialog.
        if(!dialog.isShowing())
        {
            return;
        }
        // Only an ad of type 1 whose raw object is a TTFeedAd has a view to embed; anything else
        // leaves the container hidden.
        if (ad == null || !(ad.getRaw() instanceof TTFeedAd) || ad.getType() != 1)
        {
            return;
        }
        adViewContainer.setVisibility(View.VISIBLE);
        TTFeedAd ttFeedAd = (TTFeedAd) ad.getRaw();
        // An Android view can have only one parent, so the ad view is detached from any previous
        // parent first; otherwise addView would throw.
        ViewParent parent = ttFeedAd.getAdView().getParent();

        if (parent instanceof ViewGroup && parent != null)
        {
            ((ViewGroup) parent).removeView(ttFeedAd.getAdView());
        }
        // Clearing first keeps a single ad view in the frame if a video result is delivered more
        // than once.
        adView.removeAllViews();
        adView.addView(ttFeedAd.getAdView());
        adView.setOnClickListener(new AdViewClickListener(this, ad));
        dialog.adHelper.expose(adView, ad);
    }

    @Override
    public void onImageSuccess(AD ad)
    {
        if(!dialog.isShowing())
        {
            return;
        }
        if (ad == null || TextUtils.isEmpty(ad.getImageUrl()))
        {
            return;
        }
        adViewContainer.setVisibility(View.VISIBLE);
        Glide.with(dialog.mContext).load(ad.getImageUrl()).into(adImage);
        adImage.setVisibility(View.VISIBLE);
        adImage.setOnClickListener(new AdImageClickListener(this, ad));
        dialog.adHelper.expose(adImage, ad);
    }
}

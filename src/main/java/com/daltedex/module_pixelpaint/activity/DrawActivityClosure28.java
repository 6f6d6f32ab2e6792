/*
 * Fills a DrawActivity's banner ad slot when InfoFlowAdHelper reports a loaded ad, in either video
 * or image form. Both callbacks first return early if the activity is no longer alive. They then
 * show the label, title, text and close views, set the title and description, and show only the
 * video frame or only the image view. The image path always, and the video path only for a
 * TTFeedAd of type 1, puts a click listener on bannerADContainer that forwards clicks to
 * bannerAdHelper, and then calls expose on the container. DrawActivityClosure27 hides these same
 * views.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

class DrawActivityClosure28
    implements InfoFlowAdHelper.ICallback
{
    @Override
    public void onVideoSuccess(AD ad, View videoView)
    {
        // Stops before touching any view once the activity is finishing or gone, as judged by
        // ContextUtil.activityIsAlive.
        if (!ContextUtil.activityIsAlive(drawActivity))
        {
            return;
        }
        adLabel.setVisibility(View.VISIBLE);
        adVideo.setVisibility(View.VISIBLE);
        adTitle.setVisibility(View.VISIBLE);
        adText.setVisibility(View.VISIBLE);
        adClose.setVisibility(View.VISIBLE);
        adImage.setVisibility(View.GONE);
        adTitle.setText(ad.getTitle());
        adText.setText(ad.getDesc());
        // Only a raw TTFeedAd whose type is 1 gets its view embedded, a click listener and an
        // expose call. For any other ad this callback shows the frame and the text but embeds
        // nothing and reports nothing.
        if ((ad.getRaw() instanceof TTFeedAd) && ad.getType() == 1)
        {
            TTFeedAd raw = (TTFeedAd)ad.getRaw();
            // An Android View can have only one parent, so the ad view is removed from any earlier
            // container before addView, which would otherwise throw.
            ViewParent parent = raw.getAdView().getParent();
            if ((parent instanceof ViewGroup) && parent != null)
            {
                ((ViewGroup)parent).removeView(raw.getAdView());
            }
            // Clears whatever the frame held from a previous ad, so only one ad view is ever
            // inside it.
            adVideo.removeAllViews();
            adVideo.addView(raw.getAdView());
            drawActivity.bannerADContainer.setOnClickListener(new DrawActivityClosure28x1(this, ad));
            drawActivity.bannerAdHelper.expose(drawActivity.bannerADContainer, ad);
        }
    }

    @Override
    public void onImageSuccess(final AD ad)
    {
        if (!ContextUtil.activityIsAlive(drawActivity))
        {
            return;
        } else
        {
            adLabel.setVisibility(View.VISIBLE);
            adVideo.setVisibility(View.GONE);
            adTitle.setVisibility(View.VISIBLE);
            adText.setVisibility(View.VISIBLE);
            adClose.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
            adTitle.setText(ad.getTitle());
            adText.setText(ad.getDesc());
            // Glide loads the image asynchronously, scoped to this activity, and places it in
            // adImage when ready.
            Glide.with(drawActivity).load(ad.getImageUrl()).into(adImage);
            // Each new ad replaces the container's click listener, so a click always reports the
            // most recently shown ad.
            drawActivity.bannerADContainer.setOnClickListener(new DrawActivityClosure28x2(this, ad));
            drawActivity.bannerAdHelper.expose(drawActivity.bannerADContainer, ad);
            return;
        }
    }

    /**
     * The parameter order differs from DrawActivityClosure27's constructor.
     */
    DrawActivityClosure28(DrawActivity activity, TextView adLabel, FrameLayout adVideo, TextView adTitle, TextView adText, ImageView adClose, ImageView adImage)
    {
        drawActivity = activity;
        this.adLabel = adLabel;
        this.adVideo = adVideo;
        this.adTitle = adTitle;
        this.adText = adText;
        this.adClose = adClose;
        this.adImage = adImage;
    }

    final DrawActivity drawActivity;
    final TextView adLabel;
    final FrameLayout adVideo;
    final TextView adTitle;
    final TextView adText;
    final ImageView adClose;
    final ImageView adImage;
}

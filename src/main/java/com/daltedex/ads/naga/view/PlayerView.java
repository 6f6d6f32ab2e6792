package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen video ad: the video under a cover image until it plays, a bar with the ad's title
 * and CTA button, and an end card when the video completes.
 */
public class PlayerView extends BaseVideoView {
    public VideoView2 videoView;
    public View contentView;
    public ImageView coverView;
    public LinearLayout controlView;
    public NativeAdView endcardView;
    public CreativeController ctaController;

    public PlayerView(Context context) {
        super(context);
    }

    public static AdInfo getAdInfo(PlayerView view) {
        return view.adData;
    }

    public static CreativeController getActionListener(PlayerView view) {
        return view.ctaController;
    }

    public static ImageView getCoverView(PlayerView view) {
        return view.coverView;
    }

    public static View getControlView(PlayerView view) {
        return view.controlView;
    }

    /** Builds the cover and the bar over the video view, which must be added already. */
    public void initLayout() {
        contentView = videoView;
        contentView.setOnTouchListener(new AdTouchListener(this));

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewBinder binder = NagaUtils.createViewHelper(context);
        binder.title = adData.rewardInfo.imageUrl;
        binder.bindView(coverView);
        coverView.setOnClickListener(new CreativeClickListener(this));
        addView(coverView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = NagaUtils.dipToPixelsRounded(10, context);
        controlView = new LinearLayout(context);
        controlView.setOrientation(LinearLayout.HORIZONTAL);
        controlView.setGravity(Gravity.CENTER_VERTICAL);
        controlView.setPadding(pad, pad, pad, pad);
        controlView.setBackgroundColor(0x99000000);
        controlView.setOnTouchListener(new AdTouchListenerAlt(this));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setMaxLines(1);
        title.setText(adData.rewardInfo.title);
        title.setOnClickListener(new PromotionClickListener(this));
        controlView.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        CtaButton cta = new CtaButton(context);
        cta.setGravity(Gravity.CENTER);
        cta.setTextColor(Color.WHITE);
        cta.setBackgroundColor(0xFFF8A337);
        cta.setProgressColor(0xFF70B54A);
        cta.setProgressTextColor(Color.WHITE);
        cta.setPadding(pad, pad / 2, pad, pad / 2);
        cta.setText(adData.rewardInfo.ctaText);
        cta.setOnClickListener(new RetryClickListener2(this, cta));
        controlView.addView(cta, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM;
        controlView.setVisibility(GONE);
        addView(controlView, barParams);

        ctaController = new CreativeController(context, adSession, adData);
        ctaController.startDownload(cta);
    }

    /** Playback moved on: the cover gives way to the video and the bar shows. */
    public void updateState(int first, int second) {
        if ((first > 0 || second > 0) && coverView != null && coverView.getVisibility() == VISIBLE) {
            coverView.setVisibility(GONE);
            controlView.setVisibility(VISIBLE);
            trackImpression();
        }
    }

    /** The bar shows while the video plays. */
    public void updateControls() {
        if (controlView != null && coverView.getVisibility() != VISIBLE) {
            controlView.setVisibility(VideoRenderer.isStarted(videoView) ? VISIBLE : GONE);
        }
    }

    public void onPlaybackCompleted(boolean showEndcard) {
        notifyAdDone();
        if (showEndcard && endcardView == null && adData.rewardInfo != null) {
            endcardView = new NativeAdView(adSession, adData, context, new EndcardCallback(this));
            addView(endcardView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The end card was closed: so is the ad. */
    public void closeEndcard() {
        if (endcardView != null) {
            endcardView.release();
            removeView(endcardView);
            endcardView = null;
        }
        if (stateListener instanceof AdActivityCallback) {
            ((AdActivityCallback) stateListener).onDismiss();
        }
    }

    @Override
    public void release() {
        super.release();
        if (videoView != null) {
            videoView.release();
        }
        if (ctaController != null) {
            ctaController.unregisterDownloadListener();
        }
    }
}

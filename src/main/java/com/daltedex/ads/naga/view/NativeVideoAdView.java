package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.widget.AdLabel;
import com.daltedex.ads.naga.core.view.widget.NagaRoundLayout;

/**
 * Native ad view laid out as a white header with icon, text and CTA button above a black video
 * area.
 */
public class NativeVideoAdView extends AdView {
    public LinearLayout overlayLayout;

    public NativeVideoAdView(Context context) {
        super(context);
    }

    public static LinearLayout getOverlayLayout(NativeVideoAdView view) {
        return view.overlayLayout;
    }

    /**
     * Builds the overlay that is hidden (GONE) at first. It fills the video container and stacks
     * the icon over the description, centred.
     */
    public final void addOverlay(FrameLayout videoViewContainer) {
        LinearLayout overlayLayout = new LinearLayout(this.context);
        this.overlayLayout = overlayLayout;
        overlayLayout.setBackgroundColor(-1291845632);
        this.overlayLayout.setVisibility(GONE);
        this.overlayLayout.setOrientation(1);
        this.overlayLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        videoViewContainer.addView(this.overlayLayout, layoutParams);
        // In display mode 0 the whole overlay is clickable; in mode 2 only its icon and
        // description are.
        if (this.viewType == 0) {
            bindClickAction(this.overlayLayout);
        }

        NagaRoundLayout iconLayout = new NagaRoundLayout(this.context);
        iconLayout.setRadius(NagaUtils.dipToPixelsFloat(5.0F, this.context));
        ImageView icon = new ImageView(this.context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewBinder viewBinder = NagaUtils.createViewHelper(this.context);
        viewBinder.title = this.adData.rewardInfo.iconUrl;
        viewBinder.bindView(icon);
        // The icon is a square 15% of the screen width, for example 162 px on a 1080 px screen.
        int width = (int) (NagaUtils.getScreenWidth(this.context) * 0.15);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        iconLayout.addView(icon, params);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(-2, -2);
        this.overlayLayout.addView(iconLayout, addParams);
        TextView desc = new TextView(this.context);
        desc.setText(this.adData.rewardInfo.description);
        desc.setTextSize(10.0F);
        // The description keeps two lines and is cut with an ellipsis at the end.
        desc.setLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setTextColor(-1);
        desc.setGravity(16);
        addParams = new LinearLayout.LayoutParams(-2, -2);
        addParams.topMargin = NagaUtils.dpToPx(16.0F, this.context);
        addParams.leftMargin = NagaUtils.dpToPx(35.0F, this.context);
        addParams.rightMargin = NagaUtils.dpToPx(35.0F, this.context);
        this.overlayLayout.addView(desc, addParams);
        if (this.viewType == 2) {
            bindClickAction(icon);
            bindClickAction(desc);
        }

    }

    @Override
    public AdView createView() {
        // A header of a quarter of the width sits above a 9:16 video; both shrink to fit the screen height.
        int width = (int) (NagaUtils.getScreenWidth(this.context) * 0.7);
        int videoHeight = width * 16 / 9;
        int height = width / 4 + videoHeight;
        if (height > NagaUtils.getScreenHeight(this.context)) {
            float scale = (float) NagaUtils.getScreenHeight(this.context) / height;
            height = NagaUtils.getScreenHeight(this.context);
            width = (int) (width * scale);
        }

        RelativeLayout rootLayout = new RelativeLayout(this.context);
        int radius = NagaUtils.dpToPx(5.0F, this.context);
        GradientDrawable rootBackground = new GradientDrawable();
        float cornerRadius = radius;
        // Only the top two corners are rounded, as the radii list runs top-left, top-right,
        // bottom-right, bottom-left.
        float[] rootRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F};
        rootBackground.setCornerRadii(rootRadii);
        rootLayout.setBackground(rootBackground);
        if (this.viewType == 0) {
            bindClickAction(rootLayout);
        }

        RelativeLayout header = new RelativeLayout(this.context);
        GradientDrawable headerBackground = new GradientDrawable();
        float[] headerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F};
        headerBackground.setCornerRadii(headerRadii);
        headerBackground.setColor(-1);
        header.setBackground(headerBackground);
        header.setId(ViewUtils.generateViewId());
        // The header is computed from the width after scaling, so it follows the shrink.
        int headerHeight = width / 4;
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, headerHeight);
        headerParams.addRule(14);
        rootLayout.addView(header, headerParams);
        NagaRoundLayout iconLayout = new NagaRoundLayout(this.context);
        iconLayout.setId(ViewUtils.generateViewId());
        iconLayout.setRadius(NagaUtils.dipToPixelsFloat(5.0F, this.context));
        ImageView icon = new ImageView(this.context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewBinder viewBinder = NagaUtils.createViewHelper(this.context);
        viewBinder.title = this.adData.rewardInfo.iconUrl;
        viewBinder.bindView(icon);
        // The icon is two thirds of the header height, for example 124 px for a 189 px header.
        int iconSize = (int) (headerHeight * 0.66);
        iconLayout.addView(icon, new RelativeLayout.LayoutParams(iconSize, iconSize));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
        iconParams.leftMargin = NagaUtils.dpToPx(8.0F, this.context);
        iconParams.addRule(15);
        header.addView(iconLayout, iconParams);
        CtaButton ctaButton = new CtaButton(this.context);
        ctaButton.setProgressColor(-9390774);
        ctaButton.setProgressTextColor(-11767004);
        ctaButton.setStroke(NagaUtils.dipToPixelsRounded(1.0F, this.context), -482505);
        ctaButton.setCornerRadius(NagaUtils.dpToPx(5.0F, this.context));
        ctaButton.setId(ViewUtils.generateViewId());
        // The button is not clickable itself; clicks reach it through registerClickView.
        ctaButton.setClickable(false);
        ctaButton.setAllCaps(false);
        ctaButton.setTextColor(-482505);
        ctaButton.setText(this.adData.rewardInfo.buttonText);
        ctaButton.setTextSize(13.0F);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setPadding(NagaUtils.dipToPixelsRounded(5.0F, this.context), 0, NagaUtils.dipToPixelsRounded(5.0F, this.context), 0);
        ctaButton.setLines(1);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(NagaUtils.dipToPixelsRounded(5.0F, this.context));
        buttonBackground.setStroke(NagaUtils.dipToPixelsRounded(1.0F, this.context), -482505);
        buttonBackground.setColor(-1);
        ctaButton.setBackground(buttonBackground);
        int buttonHeight = (int) (headerHeight * 0.39);
        // The button height is 39% of the header, with width = height / 0.32. For example, a 189
        // px header gives 73 by 228 px.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (buttonHeight / 0.32), buttonHeight);
        buttonParams.rightMargin = NagaUtils.dpToPx(8.0F, this.context);
        buttonParams.addRule(15);
        buttonParams.addRule(11);
        header.addView(ctaButton, buttonParams);
        bindClickAction(ctaButton);
        LinearLayout textLayout = new LinearLayout(this.context);
        textLayout.setOrientation(1);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        textLayoutParams.leftMargin = NagaUtils.dpToPx(10.0F, this.context);
        textLayoutParams.rightMargin = NagaUtils.dpToPx(10.0F, this.context);
        textLayoutParams.addRule(15);
        // The text column sits between the icon and the button, so both of them need ids before
        // this point.
        textLayoutParams.addRule(1, iconLayout.getId());
        textLayoutParams.addRule(0, ctaButton.getId());
        header.addView(textLayout, textLayoutParams);
        TextView titleView = new TextView(this.context);
        titleView.setTextColor(-13027015);
        titleView.setGravity(16);
        titleView.setText(this.adData.rewardInfo.title);
        titleView.setLines(1);
        textLayout.addView(titleView, AdEventTracker.createEllipsizedParams(titleView, TextUtils.TruncateAt.END, 12.0F, -1, -2));
        TextView descView = new TextView(this.context);
        descView.setTextColor(-11382190);
        descView.setGravity(16);
        descView.setText(this.adData.rewardInfo.description);
        descView.setLines(1);
        LinearLayout.LayoutParams descParams = AdEventTracker.createEllipsizedParams(descView, TextUtils.TruncateAt.END, 10.0F, -1, -2);
        descParams.topMargin = NagaUtils.dpToPx(8.0F, this.context);
        textLayout.addView(descView, descParams);
        // Display mode 2 makes the header icon and texts clickable as well as the button.
        if (this.viewType == 2) {
            bindClickAction(icon);
            bindClickAction(titleView);
            bindClickAction(descView);
        }

        FrameLayout videoContainer = new FrameLayout(this.context);
        RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(-1, -1);
        // The video area is laid out below the header, so the header id must be set first.
        videoContainerParams.addRule(3, header.getId());
        rootLayout.addView(videoContainer, videoContainerParams);
        videoContainer.setBackgroundColor(-16777216);

        try {
            this.renderer = new VideoView2(this.context)
                    .addListener(new VideoPlayerListener(this))
                    .setVideoData(this.adData.rewardInfo.video)
                    .setAdData(this.adModel)
                    .setAutoPlay(this.adData.config.autoPlay)
                    .play();
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(-2, -2);
            videoParams.gravity = Gravity.CENTER;
            videoContainer.addView(this.renderer, videoParams);
            // The sound toggle reads videoView, so it is added only after the video view is built.
            this.addSoundToggle(videoContainer);
            this.addOverlay(videoContainer);
            AdLabel label = new AdLabel(this.context);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
            labelParams.gravity = Gravity.TOP | Gravity.START;
            labelParams.setMargins(NagaUtils.dipToPixelsRounded(5.0F, this.context), NagaUtils.dipToPixelsRounded(5.0F, this.context), 0, 0);
            videoContainer.addView(label, labelParams);
        } catch (Exception e) {
            // The ad is still shown when the video view cannot be built.
        }

        // The root keeps the computed size and is centred in this view.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(width, height);
        rootParams.gravity = Gravity.CENTER;
        this.addView(rootLayout, rootParams);
        return this;
    }

    /**
     * Both icons share one spot at the bottom end; only one is visible at a time and they swap on
     * click.
     */
    public final void addSoundToggle(FrameLayout videoViewContainer) {
        ImageView audioOnIcon = new ImageView(this.context);
        ImageView audioOffIcon = new ImageView(this.context);
        audioOnIcon.setImageBitmap(AdIcon.AUDIO_MUTED_ON.getBitmap());
        audioOffIcon.setImageBitmap(AdIcon.AUDIO_MUTED_OFF.getBitmap());
        int size = NagaUtils.dipToPixelsRounded(18.0F, this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.setMargins(0, 0, NagaUtils.dipToPixelsRounded(10.0F, this.context), NagaUtils.dipToPixelsRounded(15.0F, this.context));
        // The off icon is added before the on icon, so the on icon is drawn on top.
        videoViewContainer.addView(audioOffIcon, layoutParams);
        videoViewContainer.addView(audioOnIcon, layoutParams);
        audioOnIcon.setOnClickListener(new MuteOnClickListener(this, audioOnIcon, audioOffIcon));
        audioOffIcon.setOnClickListener(new MuteOffClickListener(this, audioOnIcon, audioOffIcon));
        // Autoplay value 1 starts with the off icon showing; any other value shows the on icon.
        if (this.renderer.getAutoPlay() == 1) {
            audioOnIcon.setVisibility(GONE);
            audioOffIcon.setVisibility(VISIBLE);
        } else {
            audioOnIcon.setVisibility(VISIBLE);
            audioOffIcon.setVisibility(GONE);
        }
        this.renderer.addListener(new HideImagesOnVideoComplete(this, audioOnIcon, audioOffIcon));
    }


    /** Starts or continues the video. */
    public void playVideo() {
        ((PlayerBase) this.renderer.getPlayer()).play();
    }

    /** The video plays: the ad's info over it is hidden. */
    public void startPlayback() {
        if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(GONE);
        }
    }

    public void stopPlayback() {
        ((PlayerBase) this.renderer.getPlayer()).pause();
    }
}

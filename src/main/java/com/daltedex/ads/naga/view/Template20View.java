package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.widget.AdLabel;

/**
 * Builds an ad card in code: a white rounded container sized from the screen width, holding a
 * title strip, a 16:9 media image, a bottom strip with icon and call-to-action button, and an ad
 * label in the top-right corner. Every height is derived from the container width. With a 1080 px
 * screen the width is 918 px, the title strip 192, the media 516, the bottom strip 211 and the
 * whole card 919 px. viewType 0 makes the whole card clickable, while viewType 2 binds clicks to
 * the title, description, icon and media.
 */
public class Template20View extends AdView {
    public Template20View(Context context) {
        super(context);
    }

    @Override
    public AdView createView() {
        // The card is 85% of the screen width; all sizes below scale from this value.
        int mainContainerWidth = (int)(NagaUtils.getScreenWidth(context) * 0.85);
        RelativeLayout mainContainer = new RelativeLayout(context);
        GradientDrawable mainContainerBackground = new GradientDrawable();
        mainContainerBackground.setCornerRadius(NagaUtils.dipToPixelsRounded(5, context));
        mainContainerBackground.setColor(Color.WHITE);
        mainContainer.setBackground(mainContainerBackground);

        if (viewType == 0) {
            bindClickAction(mainContainer);
        }

        int cornerRadius = NagaUtils.dpToPx(5, context);

        RelativeLayout titleContainer = new RelativeLayout(context);

        GradientDrawable titlecontainerBg = new GradientDrawable();
        // Radii run in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners of the title strip are rounded.
        titlecontainerBg.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        titleContainer.setBackground(titlecontainerBg);
        // Generated ids let the media container place itself below the title strip and above the
        // bottom strip.
        int radioId = ViewUtils.generateViewId();
        titleContainer.setId(radioId);
        // Title strip height is 21% of the card width: 918 * 0.21 gives 192 px.
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mainContainerWidth * 0.21));
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainContainer.addView(titleContainer, titleLp);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textContainerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContainerLp.leftMargin = NagaUtils.dpToPx(18, context);
        // The right margin is wider than the left, which leaves room for the ad label in the
        // top-right corner.
        textContainerLp.rightMargin = NagaUtils.dpToPx(35, context);
        textContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleContainer.addView(textContainer, textContainerLp);

        TextView titleTv = new TextView(context);
        titleTv.setText(adData.rewardInfo.title);
        titleTv.setTextColor(0xFF393939);
        titleTv.setTextSize(16);
        titleTv.setLines(1);
        // Single line, ellipsized at the end, so a long title cannot push the description out of
        // the fixed-height strip.
        LinearLayout.LayoutParams titleTvLayoutParams = AdEventTracker.createEllipsizedParamsWithSize(titleTv, TextUtils.TruncateAt.END,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textContainer.addView(titleTv, titleTvLayoutParams);

        TextView descTv = new TextView(context);
        descTv.setText(adData.rewardInfo.description);
        descTv.setTextColor(0xFF404040);
        descTv.setTextSize(10);
        descTv.setLines(1);
        LinearLayout.LayoutParams desTvLp = AdEventTracker.createEllipsizedParamsWithSize(descTv, TextUtils.TruncateAt.END,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        desTvLp.topMargin = NagaUtils.dpToPx(7, context);
        textContainer.addView(descTv, desTvLp);

        if (viewType == 2) {
            bindClickAction(titleTv);
            bindClickAction(descTv);
        }

        FrameLayout bottomContainerFl = new FrameLayout(context);

        GradientDrawable bottomBg = new GradientDrawable();
        // Mirrors the title strip: only the bottom corners are rounded, so the strips meet the
        // rounded card edges.
        bottomBg.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        bottomContainerFl.setBackground(bottomBg);
        int bottomId = ViewUtils.generateViewId();
        bottomContainerFl.setId(bottomId);
        // Bottom strip height is 23% of the card width: 918 * 0.23 gives 211 px.
        RelativeLayout.LayoutParams files = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mainContainerWidth * 0.23));
        files.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainContainer.addView(bottomContainerFl, files);

        ImageView appIconIg = new ImageView(context);
        appIconIg.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewBinder appIconBinder = NagaUtils.createViewHelper(context);
        appIconBinder.title = adData.rewardInfo.iconUrl;
        appIconBinder.bindView(appIconIg);
        // The icon is a square 68% of the strip height: 211 * 0.68 gives 143 px.
        int appIconSize = (int)(files.height * 0.68);
        FrameLayout.LayoutParams appIconIgLp = new FrameLayout.LayoutParams(
                appIconSize, appIconSize);
        appIconIgLp.leftMargin = NagaUtils.dpToPx(18, context);
        appIconIgLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        bottomContainerFl.addView(appIconIg, appIconIgLp);

        if (viewType == 2) {
            bindClickAction(appIconIg);
        }

        CtaButton skipBt = new CtaButton(context);
        skipBt.setProgressColor(0xFF70B54A);
        skipBt.setProgressTextColor(0xFF4C7324);
        skipBt.setStroke(NagaUtils.dipToPixelsRounded(1, context), 0xFFF8A337);
        skipBt.setCornerRadius(NagaUtils.dpToPx(7.5f, context));
        // With the button not clickable, its taps are not consumed by the button itself.
        skipBt.setClickable(false);
        skipBt.setAllCaps(false);
        skipBt.setTextColor(0xFFF8A337);
        skipBt.setText(adData.rewardInfo.ctaText);
        skipBt.setTextSize(17f);
        skipBt.setGravity(Gravity.CENTER);
        skipBt.setPadding(NagaUtils.dipToPixelsRounded(5, context), 0, NagaUtils.dipToPixelsRounded(5, context), 0);
        skipBt.setLines(1);
        skipBt.setEllipsize(TextUtils.TruncateAt.END);

        GradientDrawable skipBg = new GradientDrawable();
        skipBg.setCornerRadius(NagaUtils.dipToPixelsRounded(7.5f, context));
        skipBg.setStroke(NagaUtils.dipToPixelsRounded(1, context), 0xFFF8A337);
        skipBg.setColor(Color.WHITE);
        skipBt.setBackground(skipBg);

        // The button is half the strip height with a width-to-height ratio of 1 to 0.32: a height
        // of 105 gives a width of 328 px.
        int h = (int)(bottomContainerFl.getLayoutParams().height * 0.5);
        int w = (int)(h / 0.32);
        FrameLayout.LayoutParams skipBtLp = new FrameLayout.LayoutParams(
                w, h);
        skipBtLp.rightMargin = NagaUtils.dpToPx(15, context);
        skipBtLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bottomContainerFl.addView(skipBt, skipBtLp);
        // Hands the button to the base view, where it can be updated later.
        setSkipButton(skipBt);

        // 视頻區域

        FrameLayout mediaContainer = new FrameLayout(context);
        // Integer 16:9 height from the card width: 9 * 918 / 16 gives 516 px.
        int mediaContainerHeight = 9 * mainContainerWidth / 16;
        RelativeLayout.LayoutParams mediaContainerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaContainerHeight);
        mediaContainerLp.addRule(RelativeLayout.BELOW, radioId);
        mediaContainerLp.addRule(RelativeLayout.ABOVE, bottomId);
        mainContainer.addView(mediaContainer, mediaContainerLp);

        ImageView mediaIg = new ImageView(context);
        // FIT_XY stretches the media to fill the 16:9 area, so other aspect ratios are distorted
        // rather than cropped.
        mediaIg.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewBinder mediaBinder = NagaUtils.createViewHelper(context);
        mediaBinder.title = adData.rewardInfo.mediaUrl;
        mediaBinder.bindView(mediaIg);
        FrameLayout.LayoutParams mediaIgLp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mediaIgLp.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaIg, mediaIgLp);

        if (viewType == 2) {
            bindClickAction(mediaIg);
        }

        // Added after the media container so it is drawn on top of everything in the card.
        AdLabel adLabel = new AdLabel(context);
        RelativeLayout.LayoutParams adLabelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLabelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLabelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLabelLp.setMargins(0, NagaUtils.dipToPixelsRounded(5, context), NagaUtils.dipToPixelsRounded(5, context), 0);
        mainContainer.addView(adLabel, adLabelLp);

        // The card height is the sum of the three strips, so the RelativeLayout rules never have
        // to shrink the media area.
        FrameLayout.LayoutParams mainContainerLp = new FrameLayout.LayoutParams(
                mainContainerWidth,
                titleLp.height + mediaContainerHeight + bottomContainerFl.getLayoutParams().height);
        mainContainerLp.gravity = Gravity.CENTER;
        addView(mainContainer, mainContainerLp);
        return this;
    }
}

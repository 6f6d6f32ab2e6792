/*
 * Interstitial image ad view that checks the ad's image URL, builds its layout and forwards clicks
 * and close events. setData records load and loaded timestamps around buildLayout. It also
 * registers an InstallAdPreDrawListener while the view tree observer is alive. For template ids of
 * zero or below, buildLayout assembles a full-screen layout on a ClickHandler panel. For positive
 * ids it creates a template view with this object as controller. The static helpers expose the
 * destroyed flag and pre-draw listener removal to other classes.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.view.widget.AdLabel;

public class InstallAd extends BaseVideoView implements InterstitialCallback {
    public InstallAd(Context context) {
        super(context);
    }

    /**
     * Exposes the destroyed flag through a static call that takes the instance.
     */
    public static boolean isDestroyed(InstallAd installAd) {
        return installAd.destroyed;
    }

    @Override
    public void onClick() {
        // A click reports the ad's click URL through trackClickDefault.
        trackClickDefault(adData.rewardInfo.clickUrl);
    }

    @Override
    public void onClickWithoutUrl() {
        clickWithoutUrl();
    }

    @Override
    public void markDestroyed() {
        super.markDestroyed();
    }

    @Override
    public void setData(AdInfo adData) throws ErrorCodeException {
        this.adData = adData;

        // Only a network image URL is accepted; anything else throws INTERSTITIAL_IMAGE_DATA_ERROR
        // before any view is built.
        if (URLUtil.isNetworkUrl(this.adData.rewardInfo.imageUrl)) {
            try {
                adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
                buildLayout();
                // The listener is added only while the observer is alive, because ViewTreeObserver
                // throws when used after it dies.
                if (getViewTreeObserver().isAlive()) {
                    getViewTreeObserver().addOnPreDrawListener(new InstallAdPreDrawListener(this));
                }
                // The loaded timestamp is written only after the layout was built without an
                // exception.
                adSession.putExtra("loaded", String.valueOf(SystemClock.elapsedRealtime()));
            } catch (Exception e) {
                // Any exception from building, binding or registering is reported as
                // CREATE_INTERSTITIAL_IMAGE_ERROR.
                throw new ErrorCodeException(ErrorCode.CREATE_INTERSTITIAL_IMAGE_ERROR);
            }
        } else {
            throw new ErrorCodeException(ErrorCode.INTERSTITIAL_IMAGE_DATA_ERROR);
        }
    }

    public static void removePreDrawListener(InstallAd installAd, ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
        // Same alive check as in setData, because removing from a dead observer would throw.
        if (installAd.getViewTreeObserver().isAlive()) {
            installAd.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
    }

    @Override
    public void onCloseAd() {
        PlaybackControl adCallback = stateListener;

        // Dismissal is reported only when the state listener is an AdActivityCallback; any other
        // listener receives nothing.
        if (adCallback instanceof AdActivityCallback) {
            ((AdActivityCallback) adCallback).onDismiss();
        }
    }

    public final void buildLayout() {
        AdView core;
        // Template ids of zero or below build the layout below and return early; positive ids fall
        // through to a template view.
        if (adData.config.templateId <= 0) {
            final ClickHandler panel = new ClickHandler(context);
            // clickType sets which views are clickable. With 0 the whole wrapper is clickable.
            // With 2 the banner picture, notice, title, icon and description are bound one by one.
            // The positive and negative buttons get their listeners for every value.
            panel.clickType = adData.material.getInt("native_clickable_area");
            panel.host = this;
            panel.adData = adData;
            RelativeLayout wrapper = new RelativeLayout(panel.context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            panel.addView(wrapper, params);
            panel.setBackgroundColor(Color.WHITE);
            if (panel.clickType == 0) {
                wrapper.setOnClickListener(new AspectClickListenerA(panel));
            }
            FrameLayout banner = new FrameLayout(panel.context);
            // Generated ids let the centre area be placed below the banner and above the button
            // column.
            banner.setId(ViewUtils.generateViewId());
            wrapper.addView(banner, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ImageView picture = new ImageView(panel.context);
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewBinder helper = NagaUtils.createViewHelper(panel.context);
            helper.title = panel.adData.rewardInfo.imageUrl;
            helper.bindView(picture);
            // The banner height keeps a 16:9 ratio to screen width; for example a 1080-pixel-wide
            // screen gives 1080 * 9 / 16 = 607 pixels, because integer division drops the .5.
            int ratioHeight = NagaUtils.getScreenWidth(panel.context) * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ratioHeight);
            lp.addRule(10);
            banner.addView(picture, lp);
            if (panel.clickType == 2) {
                panel.bindClickArea(picture);
            }
            // The ad label sits in the banner's bottom-end corner, with 5 dp of space from the end
            // and bottom edges.
            int margin = NagaUtils.dipToPixelsRounded(5, panel.context);
            AdLabel label = new AdLabel(panel.context);
            FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            panelParams.gravity = Gravity.BOTTOM | Gravity.END;
            panelParams.setMargins(0, 0, margin, margin);
            banner.addView(label, panelParams);
            LinearLayout buttonArea = new LinearLayout(panel.context);
            buttonArea.setId(ViewUtils.generateViewId());
            buttonArea.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(12);
            buttonParams.bottomMargin = NagaUtils.dipToPixelsRounded(25, panel.context);
            wrapper.addView(buttonArea, buttonParams);
            // All sizes are dp values rounded to pixels for this context: 50 dp side margins for
            // text, 25 dp side margins for buttons, a 48 dp button height and a 5 dp corner
            // radius.
            int paddingHorizontal = NagaUtils.dipToPixelsRounded(50, panel.context);
            int paddingNew = NagaUtils.dipToPixelsRounded(25, panel.context);
            int buttonHeight = NagaUtils.dipToPixelsRounded(48, panel.context);
            int cornerRadius = NagaUtils.dipToPixelsRounded(5, panel.context);
            TextView notice = new TextView(panel.context);
            notice.setTextColor(Color.parseColor("#2B2B2B"));
            notice.setTextSize(16);
            notice.setText(panel.adData.rewardInfo.notice);
            notice.setGravity(Gravity.CENTER);
            notice.setMaxLines(1);
            // The notice's params come from AdEventTracker and are then centred with 50 dp side
            // margins; the text is limited to one line.
            LinearLayout.LayoutParams noticeParams = AdEventTracker.createEllipsizedParamsWithSize(notice, TextUtils.TruncateAt.END, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            noticeParams.gravity = Gravity.CENTER_HORIZONTAL;
            noticeParams.setMargins(paddingHorizontal, 0, paddingHorizontal, 0);
            buttonArea.addView(notice, noticeParams);
            if (panel.clickType == 2) {
                panel.bindClickArea(notice);
            }
            TextView positive = new TextView(panel.context);
            positive.setTextColor(Color.WHITE);
            positive.setTextSize(19);
            positive.setText("是");
            positive.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            positive.setMaxLines(1);
            positive.setEllipsize(TextUtils.TruncateAt.END);
            // The positive button gets a rounded, two-colour gradient running left to right.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(cornerRadius);
            background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            background.setColors(new int[]{Color.parseColor("#44CBEC"), Color.parseColor("#88BAFF")});
            positive.setBackground(background);
            int topMargin = NagaUtils.dipToPixelsRounded(12, panel.context);
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
            confirmParams.gravity = Gravity.CENTER_HORIZONTAL;
            confirmParams.setMargins(paddingNew, topMargin, paddingNew, 0);
            buttonArea.addView(positive, confirmParams);
            // The positive button gets AspectClickListenerB regardless of clickType, so it can be
            // tapped in every mode.
            positive.setOnClickListener(new AspectClickListenerB(panel));
            TextView negative = new TextView(panel.context);
            negative.setTextColor(Color.parseColor("#595959"));
            negative.setTextSize(19);
            negative.setText("否");
            negative.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            negative.setMaxLines(1);
            negative.setEllipsize(TextUtils.TruncateAt.END);
            // The negative button uses a white fill and a 0.5 dp grey stroke; the fractional dp
            // value is converted to whole pixels before use.
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(cornerRadius);
            border.setShape(GradientDrawable.RECTANGLE);
            border.setStroke(NagaUtils.dipToPixelsRounded(0.5F, panel.context), Color.parseColor("#595959"));
            border.setColor(Color.WHITE);
            negative.setBackground(border);
            int topInset = NagaUtils.dipToPixelsRounded(12, panel.context);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
            cancelParams.gravity = Gravity.CENTER_HORIZONTAL;
            cancelParams.setMargins(paddingNew, topInset, paddingNew, 0);
            buttonArea.addView(negative, cancelParams);
            // The negative button is wired to CloseClickHandler on the panel in every clickType
            // mode.
            negative.setOnClickListener(new CloseClickHandler(panel));
            // The centre area fills the space between the banner and the button column, using both
            // ids set earlier.
            RelativeLayout center = new RelativeLayout(panel.context);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentParams.addRule(RelativeLayout.BELOW, banner.getId());
            contentParams.addRule(RelativeLayout.ABOVE, buttonArea.getId());
            wrapper.addView(center, contentParams);
            int paddingBoth = NagaUtils.dipToPixelsRounded(50, panel.context);
            ImageView icon = new ImageView(panel.context);
            icon.setId(ViewUtils.generateViewId());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewBinder iconHelper = NagaUtils.createViewHelper(panel.context);
            iconHelper.title = panel.adData.rewardInfo.iconUrl;
            iconHelper.bindView(icon);
            int iconSize = NagaUtils.dipToPixelsRounded(64, panel.context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // The icon is centred in this area; the title fills the space above it and the
            // description the space below.
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            center.addView(icon, iconParams);
            TextView name = new TextView(panel.context);
            name.setTextColor(Color.parseColor("#2B2B2B"));
            name.setTextSize(19);
            name.setText(panel.adData.rewardInfo.title);
            name.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            // The title may wrap to two lines and the description to three, and both are
            // ellipsized at the end.
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nameParams.addRule(RelativeLayout.ABOVE, icon.getId());
            nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nameParams.setMargins(paddingBoth, 0, paddingBoth, 0);
            center.addView(name, nameParams);
            TextView desc = new TextView(panel.context);
            desc.setTextColor(Color.parseColor("#424242"));
            desc.setTextSize(15);
            desc.setText(panel.adData.rewardInfo.description);
            desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            desc.setMaxLines(3);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            descParams.addRule(RelativeLayout.BELOW, icon.getId());
            descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            descParams.setMargins(paddingBoth, 0, paddingBoth, 0);
            center.addView(desc, descParams);
            // In mode 2 the title, icon and description become clickable on their own, in addition
            // to the banner picture and notice bound earlier.
            if (panel.clickType == 2) {
                panel.bindClickArea(name);
                panel.bindClickArea(icon);
                panel.bindClickArea(desc);
            }
            android.widget.FrameLayout.LayoutParams rootParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rootParams.gravity = Gravity.CENTER;
            // The panel fills this view, and the return skips the template path.
            addView(panel, rootParams);
            return;
        }
        // Template 10 selects NativeCardView, 20 selects Template20View, and any other positive id
        // selects AdView; for example templateId 15 yields AdView.
        if (adData.config.templateId == 10) {
            core = new NativeCardView(context);
        } else if (adData.config.templateId == 20) {
            core = new Template20View(context);
        } else {
            core = new AdView(context);
        }
        core.viewType = adData.material.getInt("native_clickable_area");
        // Unlike DeepLinkAd, this view acts as the core's controller itself, through its
        // InterstitialCallback methods.
        core.adController = this;
        core.adModel = adSession;
        core.adData = adData;
        core.createView();
        // Unlike the full-screen panel, the template view wraps its content and is centred.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(core, params);
    }
}

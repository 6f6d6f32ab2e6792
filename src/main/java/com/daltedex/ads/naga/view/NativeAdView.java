/*
 * Builds the visible body of a reward-style native ad from the AdInfo's rewardInfo. That body is
 * either a web view loading the creative's HTML, or a card with an icon, a title, a description,
 * an optional rating and a call-to-action button. The material's native_clickable_area value
 * decides which views get the shared touch and click listeners. The button gets its own action
 * listener and a CreativeController. State such as showTime, clickIds, interacted and ready is
 * exposed to helper listener classes through static accessors. release stops the button animations
 * that startCtaAnimation begins.
 */
package com.daltedex.ads.naga.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.NagaRoundLayout;

import java.util.List;

public class NativeAdView extends FrameLayout {
    public Context context;
    /**
     * Set by release and read elsewhere through isReleased.
     */
    public boolean released;
    /**
     * This class never changes ready or interacted itself; other classes set them through setReady
     * and setInteracted.
     */
    public boolean ready;
    public List<Integer> clickIds;
    public boolean interacted;
    /**
     * Only setShowTime assigns this, and until then getShowTime returns the long default of zero.
     */
    public long showTime;
    public AdInfo ad;
    /**
     * Created only in the native-card branch, so it stays null for HTML ads.
     */
    public CtaButton ctaButton;
    public TrackingSession loader;
    /**
     * Null for HTML ads, which is why onDetachedFromWindow and startCtaAnimation check it before
     * use.
     */
    public CreativeController clickController;
    public AnimatorSet ctaAnimator;
    /**
     * Exists only when ctaStyle is 2. startCtaAnimation pulses it and release stops it.
     */
    public AnimatedAdView countdownView;
    public AdViewListener listener;
    /**
     * Value 0 makes the whole view clickable. Value 2 makes the card's content views clickable.
     * Value 3 does both and gives the card a ConsumeTouchListener. Any other value attaches none
     * of these listeners.
     */
    public int clickableArea;

    public NativeAdView(TrackingSession loader, AdInfo ad, Context context, AdViewListener listener) {
        super(context);
        this.ad = ad;
        this.released = false;
        this.loader = loader;
        this.context = context;
        this.listener = listener;
        clickableArea = ad.material.getInt("native_clickable_area");

        // Without rewardInfo no child views are added, and only the pre-draw listener below is
        // registered.
        if (ad != null && ad.rewardInfo != null) {
            AdConfig config = this.ad.rewardInfo;
            // A non-empty html string selects the full-size web view. Otherwise the native card is
            // built from the config's fields.
            if (!TextUtils.isEmpty(config.html)) {
                ClickWebView webView = new ClickWebView(this.context);
                this.attachTouchListener(webView);
                // Clicks in the web view go to TimeUpdateCallback and page events go to
                // MraidWebViewClient, both bound to this ad view.
                webView.setOnClickDetector(new TimeUpdateCallback(this));
                webView.setWebViewClient(new MraidWebViewClient(this));
                webView.enableMixedContent();
                webView.setBackgroundColor(Integer.MIN_VALUE);
                webView.dispatchClick(true);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL("", this.ad.rewardInfo.html, "text/html", "UTF-8", "");
                LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                );
                params.gravity = Gravity.CENTER;
                this.addView(webView, params);
            } else {
                // The card is a vertical, centered column, one screen width wide, on a rounded,
                // partly transparent white background.
                LinearLayout container = new LinearLayout(this.context);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(NagaUtils.dipToPixelsRounded(5.0f, this.context));
                drawable.setColor(0xC4_FF_FF_FF);
                container.setBackground(drawable);

                LayoutParams p = new LayoutParams(NagaUtils.getScreenWidth(this.context), LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER;
                this.addView(container, p);

                NagaRoundLayout iconContainer = new NagaRoundLayout(this.context);
                iconContainer.setRadius(NagaUtils.dipToPixelsFloat(10.0f, this.context));
                ImageView iconView = new ImageView(this.context);
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The helper loads the icon URL into iconView; the URL is passed in through the
                // helper's title field.
                ViewBinder viewHelper = NagaUtils.createViewHelper(this.context);
                viewHelper.title = config.iconUrl;
                viewHelper.bindView(iconView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    NagaUtils.dipToPixelsRounded(80.0f, this.context),
                    NagaUtils.dipToPixelsRounded(80.0f, this.context));
                iconContainer.addView(iconView, layoutParams);

                LinearLayout.LayoutParams layoutParams2;
                layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                              LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = NagaUtils.dipToPixelsRounded(32.0f, this.context);
                container.addView(iconContainer, layoutParams2);

                TextView titleView = new TextView(this.context);
                titleView.setTextColor(0xFF_42_42_42);
                titleView.setTextSize(25.0f);
                titleView.setText(config.title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setMaxLines(1);
                // The title is kept to one line and cut with an ellipsis at its end.
                LinearLayout.LayoutParams titleParams = AdEventTracker.createEllipsizedParamsWithSize(
                    titleView,
                    TextUtils.TruncateAt.END,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topMargin = NagaUtils.dipToPixelsRounded(32.0f, this.context);
                titleParams.leftMargin = NagaUtils.dipToPixelsRounded(10.0f, this.context);
                titleParams.rightMargin = NagaUtils.dipToPixelsRounded(10.0f, this.context);
                container.addView(titleView, titleParams);

                TextView descView = new TextView(this.context);
                descView.setTextColor(0xFF_41_41_41);
                descView.setTextSize(15.0f);
                descView.setText(config.description);
                // 0x30 is Gravity.TOP. Setting exactly two lines gives the description a fixed
                // height whether the text is short or long, and longer text ends in an ellipsis.
                descView.setGravity(0x30);
                descView.setMaxLines(2);
                descView.setLines(2);
                LinearLayout.LayoutParams summaryParams = AdEventTracker.createEllipsizedParamsWithSize(
                    descView,
                    TextUtils.TruncateAt.END,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                summaryParams.topMargin = NagaUtils.dipToPixelsRounded(18.0f, this.context);
                summaryParams.leftMargin = NagaUtils.dipToPixelsRounded(10.0f, this.context);
                summaryParams.rightMargin = NagaUtils.dipToPixelsRounded(10.0f, this.context);
                container.addView(descView, summaryParams);

                RatingView ratingView = null;
                // The rating row is added only for a positive rating, so ratingView can stay null
                // and is checked before listeners are attached below.
                if (config.rating > 0.0f) {
                    ratingView = new RatingView(this.context);
                    ratingView.setRating(config.rating);
                    ratingView.setTint(0xFF_FF_BB_50);
                    LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                        NagaUtils.dipToPixelsRounded(160.0f, this.context),
                        NagaUtils.dipToPixelsRounded(28.0f, this.context)
                    );
                    ratingParams.topMargin = NagaUtils.dipToPixelsRounded(20.0f, this.context);
                    container.addView(ratingView, ratingParams);
                }

                FrameLayout buttonContainer = null;
                // Style 2 wraps the button in its own frame so countdownView can sit centered over
                // it. Other styles add the button straight to the column with the same size and
                // margins.
                if (config.ctaStyle == 2) {
                    buttonContainer = new FrameLayout(this.context);
                    LinearLayout.LayoutParams buttonContainerParams;
                    buttonContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                          LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonContainerParams.gravity = Gravity.CENTER;

                    buttonContainerParams.topMargin = NagaUtils.dipToPixelsRounded(32.0f, this.context);
                    buttonContainerParams.bottomMargin = NagaUtils.dipToPixelsRounded(56.0f, this.context);
                    container.addView(buttonContainer, buttonContainerParams);

                }
                ctaButton = new CtaButton(this.context);
                ctaButton.setProgressColor(0xFF_70_B5_4A);
                ctaButton.setProgressTextColor(0xFF_4C_73_24);
                ctaButton.setStroke(NagaUtils.dipToPixelsRounded(1.0f, this.context), 0xFF_F8_A3_37);
                ctaButton.setCornerRadius(NagaUtils.dpToPx(7.5f, this.context));
                ctaButton.setAllCaps(false);
                ctaButton.setText(config.buttonText);
                ctaButton.setTextSize(22.0f);
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setMaxLines(1);
                ctaButton.setEllipsize(TextUtils.TruncateAt.END);
                ctaButton.setPadding(NagaUtils.dipToPixelsRounded(8.0f, this.context),
                                     0,
                                     NagaUtils.dipToPixelsRounded(8.0f, this.context),
                                     0);
                // A fresh drawable replaces the one used for the card: a white fill with an orange
                // stroke, the same look updateButtonStyle restores when the controller is enabled.
                drawable = new GradientDrawable();
                drawable.setCornerRadius(NagaUtils.dipToPixelsRounded(10.0f, this.context));
                drawable.setStroke(NagaUtils.dipToPixelsRounded(1.0f, this.context), 0xFF_F8_A3_37);
                drawable.setColor(0xFF_FF_FF_FF);

                ctaButton.setTextColor(0xFF_F8_A3_37);
                ctaButton.setBackground(drawable);

                if (config.ctaStyle == 2 && buttonContainer != null) {
                    // set button
                    FrameLayout.LayoutParams buttonLayoutParams;
                    buttonLayoutParams = new FrameLayout.LayoutParams(
                        NagaUtils.dipToPixelsRounded(240.0f, this.context),
                        NagaUtils.dipToPixelsRounded(50.0f, this.context));
                    buttonLayoutParams.gravity = Gravity.CENTER;
                    buttonContainer.addView(ctaButton, buttonLayoutParams);

                    // set animation layout
                    countdownView = new AnimatedAdView(this.context);
                    FrameLayout.LayoutParams testLayoutParams = new FrameLayout.LayoutParams(
                        NagaUtils.dipToPixelsRounded(64.0f, this.context),
                        NagaUtils.dipToPixelsRounded(64.0f, this.context)
                    );
                    testLayoutParams.gravity = Gravity.CENTER;
                    // Added after the button, so it is drawn over the button's center.
                    buttonContainer.addView(countdownView, testLayoutParams);

                    // On API 21 and later, clearing the state list animator stops a press from
                    // raising the button's elevation above countdownView.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ctaButton.setStateListAnimator(null);
                    }
                } else {
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        NagaUtils.dipToPixelsRounded(240.0f, this.context),
                        NagaUtils.dipToPixelsRounded(50.0f, this.context));
                    layoutParams1.gravity = Gravity.CENTER;
                    layoutParams1.topMargin = NagaUtils.dipToPixelsRounded(32.0f, this.context);
                    layoutParams1.bottomMargin = NagaUtils.dipToPixelsRounded(56.0f, this.context);
                    container.addView(ctaButton, layoutParams1);
                }

                // The button shares the touch listener but keeps its own click action, set just
                // below.
                this.attachTouchListener(ctaButton);
                // clickController is still null during construction, so this runs once per view.
                // ActionClickListener handles taps, and startDownload is handed the button.
                if (ctaButton != null && clickController == null) {
                    ctaButton.setOnClickListener(new ActionClickListener(this, ctaButton));
                    clickController = new CreativeController(this.context, loader, this.ad);
                    clickController.startDownload(ctaButton);
                }

                // With value 0 the whole ad view becomes clickable. Tapping the button still runs
                // its own ActionClickListener, because a child's listener is not replaced by the
                // parent's.
                if (clickableArea == 0) {
                    this.attachTouchListener(this);
                    this.attachClickListener(this);
                } else {
                    // Values 2 and 3 make the icon, title, description and, when shown, the rating
                    // clickable. Value 3 also makes the whole view clickable and sets a touch
                    // listener on the card.
                    if (clickableArea == 2 ||
                        clickableArea == 3) {
                        this.attachTouchListener(iconContainer);
                        this.attachClickListener(iconContainer);
                        this.attachTouchListener(titleView);
                        this.attachClickListener(titleView);
                        this.attachTouchListener(descView);
                        this.attachClickListener(descView);
                        if (ratingView != null) {
                            this.attachTouchListener(ratingView);
                            this.attachClickListener(ratingView);
                        }
                        if (clickableArea == 3) {
                            this.attachTouchListener(this);
                            this.attachClickListener(this);
                            container.setOnTouchListener(new ConsumeTouchListener(this));
                        }
                    }
                }
            }
        }


        // A view tree observer can stop being alive, so the pre-draw listener is added only to a
        // live one.
        if (this.getViewTreeObserver().isAlive()) {
            this.getViewTreeObserver().addOnPreDrawListener(new ImpressionPreDrawListener(this));
        }

    }

    /**
     * The static helpers below let listener classes read and change this view's state. Removal is
     * skipped when the observer is no longer alive.
     */
    public static void removePreDrawListener(NativeAdView adView, ViewTreeObserver.OnPreDrawListener listener) {
        if (adView.getViewTreeObserver().isAlive()) {
            adView.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    public static long getShowTime(NativeAdView adView) {
        return adView.showTime;
    }

    /**
     * The setters return the value they store, so callers can use them inside expressions.
     */
    public static long setShowTime(NativeAdView adView, long value) {
        adView.showTime = value;
        return value;
    }

    public static AdViewListener getListener(NativeAdView adView) {
        return adView.listener;
    }

    public static AnimatorSet getCtaAnimator(NativeAdView adView) {
        return adView.ctaAnimator;
    }

    public static AnimatedAdView getCountdownView(NativeAdView adView) {
        return adView.countdownView;
    }

    public static List getClickIds(NativeAdView adView) {
        return adView.clickIds;
    }

    public static List setClickIds(NativeAdView adView, List targetClicks) {
        adView.clickIds = targetClicks;
        return targetClicks;
    }

    public static boolean isInteracted(NativeAdView adView) {
        return adView.interacted;
    }

    public static boolean setInteracted(NativeAdView adView, boolean value) {
        adView.interacted = value;
        return value;
    }

    public static boolean isReady(NativeAdView adView) {
        return adView.ready;
    }

    public static boolean setReady(NativeAdView adView, boolean value) {
        adView.ready = value;
        return value;
    }

    public static AdInfo getAd(NativeAdView adView) {
        return adView.ad;
    }

    public static CreativeController getClickController(NativeAdView adView) {
        return adView.clickController;
    }

    public static boolean isReleased(NativeAdView adView) {
        return adView.released;
    }

    public static TrackingSession getLoader(NativeAdView adView) {
        return adView.loader;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only native-card ads have a controller whose download listener needs unregistering on
        // detach.
        if (this.clickController != null) {
            this.clickController.unregisterDownloadListener();
        }
    }

    /**
     * Starts the button's attention animation for ctaStyle 1 or 2. Any other style returns without
     * effect, as do an absent controller (HTML ads) and a disabled one.
     */
    public static void startCtaAnimation(NativeAdView adView) {
        int styleValue = adView.ad.rewardInfo.ctaStyle;
        if (styleValue <= 0 || styleValue > 0x02) {
            return;
        }
        CreativeController clickController = adView.clickController;
        if (clickController == null || !clickController.enabled) {
            return;
        }

        // start animation
        if (styleValue == 1) {
            // Style 1 inflates an AnimatorSet, targets the button with it and is told of its end
            // through AnimationEndListener2.
            adView.ctaAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                adView.context, R.animator.__naga__cta_animation_1);
            adView.ctaAnimator.setTarget(adView.ctaButton);
            adView.ctaAnimator.addListener(new AnimationEndListener2(adView));
            adView.ctaAnimator.start();
        } else {
            // Style 2 has no animator set. It pulses countdownView instead, which exists only for
            // that style, with a RepeatAnimationListener bound to this view.
            AnimatedAdView countdownView = adView.countdownView;
            if (countdownView != null) {
                countdownView.startPulse(0, 10, 1_000L, new RepeatAnimationListener(adView));
            }
        }

    }

    /**
     * Re-styles the button after the controller's state changes, resetting the corner radius in
     * every case. When the controller is disabled, only the text color changes and the current
     * stroke and fill stay. When it is enabled, the white fill, orange stroke and orange text come
     * back.
     */
    public static void updateButtonStyle(NativeAdView adView) {
        if (adView.ctaButton.getBackground() instanceof GradientDrawable) {
            GradientDrawable background = (GradientDrawable) adView.ctaButton.getBackground();
            background.setCornerRadius(NagaUtils.dipToPixelsRounded(10.0f, adView.context));
            if (!adView.clickController.enabled) {
                adView.ctaButton.setTextColor(0xFF_20_55_0F);
            } else {
                background.setStroke(NagaUtils.dipToPixelsRounded(1.0f, adView.context), 0xFF_F8_A3_37);
                background.setColor(0xFF_FF_FF_FF);
                adView.ctaButton.setTextColor(0xFF_F8_A3_37);
            }
            adView.ctaButton.setBackground(background);
        } else {
            GradientDrawable background = (GradientDrawable) adView.ctaButton.getBackground();
            background.setCornerRadius(NagaUtils.dipToPixelsRounded(10.0f, adView.context));
            background.setStroke(NagaUtils.dipToPixelsRounded(1.0f, adView.context), 0xFF_F8_A3_37);
            background.setColor(0xFF_FF_FF_FF);
            adView.ctaButton.setTextColor(0xFF_F8_A3_37);
            adView.ctaButton.setBackground(background);
        }
    }

    /**
     * Each view passed here gets a new CancelClickListener bound to this ad view, replacing any
     * click listener it had.
     */
    public final void attachClickListener(View view) {
        view.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Each view passed here gets a new ViewTouchListener bound to this ad view, replacing any
     * touch listener it had.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void attachTouchListener(View view) {
        view.setOnTouchListener(new ViewTouchListener(this));
    }

    /**
     * Marks the view released and stops both animations. It also works when neither animation was
     * ever created.
     */
    public void release() {
        released = true;
        AnimatorSet ctaAnimator = this.ctaAnimator;
        if (ctaAnimator != null) {
            // Listeners are removed before cancel, because AnimatorSet.cancel notifies its
            // listeners of the end, and AnimationEndListener2 would otherwise be called back by
            // this stop.
            ctaAnimator.removeAllListeners();
            this.ctaAnimator.cancel();
        }
        AnimatedAdView countdownView = this.countdownView;
        if (countdownView != null) {
            countdownView.stopPulse();
        }
    }

    /**
     * Callbacks to the ad's owner: a named action with the recorded click percentages, a change in
     * the clickable areas, and a close.
     */
    public interface AdViewListener {
        void onAction(String actionName, List<Integer> clickPercentages);
        void onClickAreasChanged(List<Integer> clickPercentages);
        void onClose();
    }
}

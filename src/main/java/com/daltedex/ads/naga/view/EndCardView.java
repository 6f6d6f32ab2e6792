/*
 * Builds the video end card: a video player, an icon, a title, a CTA button and a replay button,
 * inflated from one layout into the ad container. setupMainContainer builds the view,
 * startCtaAnimation later adds an optional CTA animation, and release stops playback and
 * animation. Helper listeners reach the view's state through the static accessors. Attaching and
 * detaching cancel or schedule an auto-refresh task on the main thread.
 */
package com.daltedex.ads.naga.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

public class EndCardView extends BaseAdView {

    /**
     * Set only by release; startCtaAnimation checks it so no animation starts after release.
     */
    public boolean destroyed;

    public boolean attached;

    public ProgressButton ctaButton;

    public AnimatorSet ctaAnimator;

    public AnimatedAdView rippleView;

    public VideoView2 videoView;

    /**
     * Posted 3 seconds after the view detaches and cancelled when it attaches, so re-attaching
     * within 3 seconds stops it from running.
     */
    public Runnable autoRefreshTask = new AutoRefreshTask(this);

    public RelativeLayout endCardContainer;

    public AppDownloadHandler downloadHandler;

    public EndCardView(Context context) {
        super(context);
    }

    public static AnimatedAdView getRippleView(EndCardView endCardView) {
        return endCardView.rippleView;
    }

    /**
     * Only template 0 has a layout; any other index returns 0, which setupMainContainer treats as
     * nothing to build.
     */
    public int layoutForIndex(int templateIndex) {
        if (templateIndex == 0) {
            return R.layout.__naga__native_express_video;
        }
        return 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        MainThread.cancel(this.autoRefreshTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        MainThread.postDelayed(this.autoRefreshTask, 3000L);
    }

    /**
     * The video is paused rather than torn down.
     */
    public void release() {
        this.destroyed = true;
        VideoRenderer videoRenderer = this.videoView;
        if (videoRenderer != null) {
            videoRenderer.pause();
        }
        AnimatorSet animatorSet = this.ctaAnimator;
        if (animatorSet != null) {
            // Listeners are removed before cancel, because cancelling an AnimatorSet notifies its
            // listeners of the end and would otherwise fire ProgressAnimatorEndListener.
            animatorSet.removeAllListeners();
            this.ctaAnimator.cancel();
        }
        AnimatedAdView ripple = this.rippleView;
        if (ripple != null) {
            ripple.stopPulse();
        }
    }

    @Override
    public void setupMainContainer(FrameLayout adContainer) {
        int layoutForIndex = layoutForIndex(0);
        if (layoutForIndex == 0) {
            return;
        }
        View inflate = LayoutInflater.from(this.context).inflate(layoutForIndex, null);
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.video_container);
        this.endCardContainer = (RelativeLayout) inflate.findViewById(R.id.endcard_container);
        // With click mode 0 the whole end-card area reports clicks; mode 2 limits clicks to the
        // icon and title below.
        if (this.clickMode == 0) {
            this.endCardContainer.setOnClickListener(this.clickListener);
        }
        // The video is built and started in one chain, reporting state changes to
        // VideoStateListener, with autoplay taken from the ad config.
        VideoView2 ts = new VideoView2(this.context).addListener(new VideoStateListener(this)).setVideoData(this.adInfo.rewardInfo.video).setAdData(this.slot).setAutoPlay(this.adInfo.config.autoPlay).play();
        this.videoView = ts;
        FrameLayout.LayoutParams tsLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        tsLayoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(ts, tsLayoutParams);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        double screenWidth = NagaUtils.getScreenWidth(this.context);
        Double.isNaN(screenWidth);
        // The icon is square and 15% of screen width, so a 1080-pixel-wide screen gives 162 by 162
        // pixels.
        int iconSize = (int) (screenWidth * 0.15d);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        ViewBinder iconBinder = NagaUtils.createViewHelper(this.context);
        // The binder receives the icon string through its title field before it binds the image
        // view.
        iconBinder.title = this.adInfo.rewardInfo.icon;
        iconBinder.bindView(imageView);
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        textView.setText(this.adInfo.rewardInfo.title);
        if (this.clickMode == 2) {
            imageView.setOnClickListener(this.clickListener);
            textView.setOnClickListener(this.clickListener);
        }
        this.ctaButton = (ProgressButton) inflate.findViewById(R.id.progress_cta);
        this.ctaButton.setText(this.adInfo.rewardInfo.ctaText);
        AdConfig adConfig = this.adInfo.rewardInfo;
        int actionType = adConfig.actionType;
        // Only action types 1 to 3 that have a non-empty actionUrl get a download handler. Type 0,
        // type 4 or an empty URL falls back to the plain click listener.
        if (actionType <= 0 || actionType > 3 || TextUtils.isEmpty(adConfig.actionUrl)) {
            this.ctaButton.setOnClickListener(this.clickListener);
        } else {
            this.downloadHandler = new AppDownloadHandler(this.context, this.ctaButton, this.slot);
            this.ctaButton.setOnClickListener(new EndcardClickListener(this));
        }
        // CTA style 2 moves the button into a new frame with a 50dp ripple view stacked on it,
        // both centered. The frame sits 12dp below the previous content.
        if (this.adInfo.rewardInfo.ctaStyle == 2) {
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.content_container);
            linearLayout.removeView(this.ctaButton);
            FrameLayout frameLayout2 = new FrameLayout(this.context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = NagaUtils.dipToPixelsRounded(12.0f, this.context);
            linearLayout.addView(frameLayout2, layoutParams);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
            layoutParams2.gravity = Gravity.CENTER;
            frameLayout2.addView(this.ctaButton, layoutParams2);
            this.rippleView = new AnimatedAdView(this.context);
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(NagaUtils.dipToPixelsRounded(50.0f, this.context), NagaUtils.dipToPixelsRounded(50.0f, this.context));
            layoutParams3.gravity = Gravity.CENTER;
            frameLayout2.addView(this.rippleView, layoutParams3);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and above, the button's press state animator is cleared, so its
                // default press animation does not run while the ripple is showing.
                this.ctaButton.setStateListAnimator(null);
            }
        }
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.replay);
        imageView2.setImageBitmap(AdIcon.REPLAY.getBitmap());
        // Replay is wired to HideOnClickListener with this view.
        imageView2.setOnClickListener(new HideOnClickListener(this));
        adContainer.addView(inflate, new FrameLayout.LayoutParams(-1, -1));
    }

    public static boolean isAttached(EndCardView endCardView) {
        return endCardView.attached;
    }

    public static RelativeLayout getEndCardContainer(EndCardView endCardView) {
        return endCardView.endCardContainer;
    }

    public static ProgressButton getCtaButton(EndCardView endCardView) {
        return endCardView.ctaButton;
    }

    public static AnimatorSet getCtaAnimator(EndCardView endCardView) {
        return endCardView.ctaAnimator;
    }

    public static AppDownloadHandler getDownloadHandler(EndCardView endCardView) {
        return endCardView.downloadHandler;
    }

    /**
     * Both pre-draw helpers check isAlive first, because adding to or removing from a dead
     * ViewTreeObserver throws an IllegalStateException.
     */
    public static void removePreDrawListener(EndCardView endCardView, ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
        if (endCardView.getViewTreeObserver().isAlive()) {
            endCardView.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
    }

    public static VideoView2 getVideoView(EndCardView endCardView) {
        return endCardView.videoView;
    }

    public static void addPreDrawListener(EndCardView endCardView) {
        if (endCardView.getViewTreeObserver().isAlive()) {
            endCardView.getViewTreeObserver().addOnPreDrawListener(new PreDrawVisibilityListener(endCardView));
        }
    }

    public static boolean isDestroyed(EndCardView endCardView) {
        return endCardView.destroyed;
    }

    /**
     * Runs only for CTA styles 1 and 2 on a view that has not been released. Style 1 plays an
     * inflated animator on the button. Style 2 pulses the ripple, which exists only if
     * setupMainContainer built it for that style.
     */
    public static void startCtaAnimation(EndCardView endCardView) {
        int ctaStyle = endCardView.adInfo.rewardInfo.ctaStyle;
        if (ctaStyle > 0 && ctaStyle <= 2 && !endCardView.destroyed) {
            if (ctaStyle == 1) {
                endCardView.ctaAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(endCardView.context, R.animator.__naga__cta_animation_1);
                endCardView.ctaAnimator.setTarget(endCardView.ctaButton);
                endCardView.ctaAnimator.addListener(new ProgressAnimatorEndListener(endCardView));
                endCardView.ctaAnimator.start();
            } else if (endCardView.rippleView != null) {
                endCardView.rippleView.startPulse(0, 10, 1000L, new ProgressAnimatorRepeatListener(endCardView));
            }
        }
    }

    /** The CTA was tapped: its download handler acts and the click is reported for the area. */
    public void onAdClick(String area) {
        // The handler exists only when setupMainContainer took the download branch, so for a plain
        // CTA only the report by area runs.
        if (downloadHandler != null) {
            downloadHandler.handleClick();
        }
        onError(area);
    }
}

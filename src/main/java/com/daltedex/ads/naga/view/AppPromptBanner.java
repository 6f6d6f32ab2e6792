/*
 * Overlay banner for the app prompt, added to the activity's window and slid into view. initViews
 * reads the banner height, bottom margin and slide duration from resources and scales the view to
 * the screen width. show adds the overlay at a 60dp width and starts a linear animation from 0 to
 * height plus margin, driven through SlideUpdateListener and SlideAnimatorEndListener.
 * hideAndRemove shrinks the main part and then the close button. reset cancels pending tasks and
 * animators and drops references.
 */
package com.daltedex.ads.naga.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.daltedex.ads.naga.R;

@SuppressLint("ViewConstructor")
public class AppPromptBanner extends AppPromptView {

    /**
     * Pixel height after scaling by the screen width ratio; marginBottom and minHeight are not
     * scaled.
     */
    public int bannerHeight;
    public int marginBottom;
    public int minHeight;
    public int upDuration;
    public AnimatorSet animatorSet;
    /**
     * Separate from animatorSet; startSlideAnimation fills only animatorSet, and reset cancels
     * both.
     */
    public ValueAnimator animator;


    public AppPromptBanner(Context context) {
        super(context);
    }

    public static int getBannerHeight(AppPromptBanner banner) {
        return banner.bannerHeight;
    }

    public static int getMarginBottom(AppPromptBanner banner) {
        return banner.marginBottom;
    }

    public static int getMinHeight(AppPromptBanner banner) {
        return banner.minHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.__naga__app_prompt_1;
    }

    @Override
    public void initViews() {
        super.initViews();
        Resources res = getResources();
        float ratio = NagaUtils.getScreenWidthRatio(getContext());
        // For example, a 100px dimension with a ratio of 1.08 gives 108 after the int cast
        // truncates.
        bannerHeight = (int) (res.getDimensionPixelSize(R.dimen.__naga__download_banner_height) * ratio);
        marginBottom = res.getDimensionPixelSize(R.dimen.__naga__download_banner_margin_bottom);
        upDuration = res.getInteger(R.integer.__naga__download_banner_up_duration);
        ViewUtils.scaleView((View) this, ratio);
    }

    @Override
    public void hideAndRemove() {
        Animation scaleOut = AnimationUtils.loadAnimation(
                getContext(), R.anim.__naga_app_prompt_scale_out);
        scaleOut.setAnimationListener(new AppPromptAnimationListener(this));
        mainPart.startAnimation(scaleOut);
    }

    public final void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public final void startSlideAnimation() {
        // Any earlier slide is cancelled first, so two animations never drive the banner at once.
        cancelAnimatorSet();
        // Covers the same distance that show uses as the overlay's y, bannerHeight plus
        // marginBottom, over upDuration milliseconds.
        ValueAnimator animator = ValueAnimator.ofInt(0, bannerHeight + marginBottom);
        animator.setDuration(upDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new SlideUpdateListener(this));
        animator.addListener(new SlideAnimatorEndListener(this));
        animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.start();
    }

    public static void applyLayoutParams(AppPromptBanner banner, WindowManager.LayoutParams lp) {
        banner.updateLayoutParams(lp);
    }

    public final void updateLayoutParams(WindowManager.LayoutParams lp) {
        try {
            // If the window update throws, the running slide is cancelled.
            activity.getWindowManager().updateViewLayout(this, lp);
        } catch (Exception e) {
            cancelAnimatorSet();
        }
    }

    @Override
    public void show() {
        // 60dp in pixels serves both as minHeight and as the overlay's width.
        minHeight = NagaUtils.dipToPixelsRounded(60.0F, activity);
        int width = minHeight;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int y = bannerHeight + marginBottom;
        // Starts shifted down by bannerHeight, so the slide can move it into view.
        setTranslationY(bannerHeight);
        try {
            // If adding the overlay throws, the exception is ignored and no slide starts.
            NagaUtils.addOverlayView(activity, this, width, height, y);
            startSlideAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public void reset() {
        // Pending timeout and show tasks are removed before the references they may use are
        // cleared.
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(showTask);
        this.activity = null;
        this.config = null;
        this.listener = null;
        this.container = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        cancelAnimatorSet();
    }
}

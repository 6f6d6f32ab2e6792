package com.daltedex.ads.naga.view;

import android.animation.ValueAnimator;

/**
 * Slides the banner by offsetting its translation as the animated value grows.
 */
public class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppPromptBanner banner;

    public SlideUpdateListener(AppPromptBanner container) {
        this.banner = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animValue = (int) animation.getAnimatedValue();
        // Offset equals height plus bottom margin minus the value, e.g. 100 + 20 - 30 = 90; it
        // reaches 0 at value 120.
        int delta = AppPromptBanner.getBannerHeight(banner) + AppPromptBanner.getMarginBottom(banner) - animValue;
        // Skips redundant updates when the offset is unchanged.
        if (banner.getTranslationY() == delta){
            return;
        }
        banner.setTranslationY(delta);
    }
}

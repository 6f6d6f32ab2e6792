package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

/**
 * When the slide ends, the window is fixed in place with translation replaced by a real position.
 */
public class SlideAnimatorEndListener extends AnimatorListenerAdapter {

    public final AppPromptBanner banner;

    public SlideAnimatorEndListener(AppPromptBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) banner.getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The final y is the minimum height plus the bottom margin.
        layoutParams.y = AppPromptBanner.getMinHeight(banner) + AppPromptBanner.getMarginBottom(banner);
        banner.updateLayoutParams(layoutParams);
    }
}

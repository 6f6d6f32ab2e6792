/*
 * Chains the second stage of the prompt's closing animation. When the banner's main part finishes
 * shrinking, the close button runs its own scale-and-rotate-out animation, and
 * AnimationEndListener handles the end of that.
 */
package com.daltedex.ads.naga.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daltedex.ads.naga.R;

/**
 * App Prompt 缩小动画的监听器。
 */
public class AppPromptAnimationListener implements Animation.AnimationListener {

    public final AppPromptBanner banner;

    public AppPromptAnimationListener(AppPromptBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 播放关闭按钮缩小并旋转的动画
        Animation scaleRotateOut = AnimationUtils.loadAnimation(
                banner.getContext(), R.anim.__naga_app_prompt_scale_rotate_out);
        // The next listener receives this instance, and through it the banner, for the final step.
        scaleRotateOut.setAnimationListener(new AnimationEndListener(this));
        banner.closeButton.startAnimation(scaleRotateOut);
    }

}

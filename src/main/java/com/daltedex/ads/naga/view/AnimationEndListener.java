package com.daltedex.ads.naga.view;

import android.view.animation.Animation;

/**
 * Once the prompt animation ends, the prompt is dismissed and then released.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public final AppPromptAnimationListener owner;

    public AnimationEndListener(AppPromptAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dismiss comes before release.
        this.owner.banner.removeFromWindow();
        this.owner.banner.removeFromParent();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

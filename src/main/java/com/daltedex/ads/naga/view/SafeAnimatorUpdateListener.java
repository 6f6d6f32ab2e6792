/*
 * Forwards each animation frame to the owning AnimatedAdView and swallows any Throwable, so an
 * error in one frame does not escape the animator callback.
 */
package com.daltedex.ads.naga.view;

import android.animation.ValueAnimator;

public class SafeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedAdView owner;

    public SafeAnimatorUpdateListener(AnimatedAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            AnimatedAdView.applyAnimator(owner, animation);
        } catch (Throwable ignored) {
        }
    }
}

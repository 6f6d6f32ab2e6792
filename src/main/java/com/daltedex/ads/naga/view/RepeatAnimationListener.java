/*
 * On an animation repeat, if the NativeAdView was released or its click controller disabled, stops
 * the countdown pulse and releases the view. Any other repeat passes through untouched.
 */
package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RepeatAnimationListener extends AnimatorListenerAdapter {
    public final NativeAdView owner;

    public RepeatAnimationListener(NativeAdView host) {
        this.owner = host;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        if (NativeAdView.isReleased(owner) || !NativeAdView.getClickController(owner).enabled) {
            NativeAdView.getCountdownView(owner).stopPulse();
            owner.release();
        }
    }
}

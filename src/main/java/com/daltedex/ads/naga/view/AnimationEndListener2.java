/*
 * Keeps a NativeAdView's call-to-action animation looping. Each time a run ends it restarts after
 * 500 ms, until the view is released or its click controller is disabled; then the animator is
 * stopped and the view released.
 */
package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener2 extends AnimatorListenerAdapter {
    public final NativeAdView owner;

    public AnimationEndListener2(NativeAdView host) {
        this.owner = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (NativeAdView.isReleased(owner) || !NativeAdView.getClickController(owner).enabled) {
            // Listeners are removed before cancel so that no listener, this one included, is
            // called back by the cancel.
            NativeAdView.getCtaAnimator(owner).removeAllListeners();
            NativeAdView.getCtaAnimator(owner).cancel();
            owner.release();
        } else {
            NativeAdView.getCtaAnimator(owner).setStartDelay(500);
            NativeAdView.getCtaAnimator(owner).start();
        }
    }
}

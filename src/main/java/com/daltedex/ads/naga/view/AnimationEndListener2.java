package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener2 extends AnimatorListenerAdapter {
    public final TouchOverlay owner;

    public AnimationEndListener2(TouchOverlay host) {
        this.owner = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (TouchOverlay.isStopped(owner) || !TouchOverlay.getConfig(owner).repeat) {
            // Listeners are removed before cancel so this end callback does not run again.
            TouchOverlay.getAnimator(owner).removeAllListeners();
            TouchOverlay.getAnimator(owner).cancel();
            TouchOverlay.release(owner);
        } else {
            TouchOverlay.getAnimator(owner).setStartDelay(500);
            TouchOverlay.getAnimator(owner).start();
        }
    }
}

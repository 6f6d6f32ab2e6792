package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RepeatAnimationListener extends AnimatorListenerAdapter {
    public final TouchOverlay owner;

    public RepeatAnimationListener(TouchOverlay host) {
        this.owner = host;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        if (TouchOverlay.isStopped(owner) || !TouchOverlay.getConfig(owner).repeat) {
            TouchOverlay.getCallback(owner).onComplete();
            TouchOverlay.release(owner);
        }
    }
}

package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daltedex.ads.naga.appprompt.AppPromptOkBtn;

/**
 * Hides the light band when a sweep ends and schedules the next sweep, so the band keeps
 * crossing the button once a second.
 */
public class LightAnimatorListener extends AnimatorListenerAdapter {
    public final AppPromptOkBtn button;
    public boolean cancelled;

    public LightAnimatorListener(AppPromptOkBtn button) {
        this.button = button;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.showLight = false;
        button.invalidate();
        if (!cancelled) {
            AppPromptOkBtn.scheduleSweep(button);
        }
    }
}

package com.daltedex.ads.naga.view;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.daltedex.ads.naga.appprompt.AppPromptOkBtn;

/**
 * Animator update listener for the light sweep on an AppPromptOkBtn: it stores the new light
 * offset and derives a color from how far the sweep has travelled. During the first quarter of the
 * travel the value stays at innerWidth. After that it falls linearly toward innerHeight, so at
 * ratio 0.625 it is halfway between the two. Repeated offsets are ignored.
 */
public class LightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppPromptOkBtn button;

    public LightUpdateListener(AppPromptOkBtn button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int newPos = (Integer) valueAnimator.getAnimatedValue();
        if (newPos == button.lightOffset) {
            return;
        }
        button.lightOffset = newPos;
        // Fraction of the sweep covered: 0 at the start position and 1 at the end.
        float ratio = (button.lightOffset - AppPromptOkBtn.lightStartOf(button)) * 1f
                / (AppPromptOkBtn.lightEndOf(button) - AppPromptOkBtn.lightStartOf(button));
        int alpha;
        if (ratio > 0.25F) {
            alpha = (int) (button.innerWidth - (ratio - 0.25F)
                    / 0.75F * (button.innerWidth - button.innerHeight));
        } else {
            alpha = button.innerWidth;
        }
        button.lightColor = Color.parseColor("#" + alpha + "FFFFFF");
        button.showLight = true;
        button.invalidate();
    }
}

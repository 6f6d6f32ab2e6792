/*
 * On each repeat of an end card animation, stops the ripple pulse under the same conditions that
 * end the CTA loop: a destroyed or detached card, a hidden container, or a CTA progress from 0 to
 * 99.
 */
package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ProgressAnimatorRepeatListener extends AnimatorListenerAdapter {
    public final EndCardView owner;

    public ProgressAnimatorRepeatListener(EndCardView endCardView) {
        this.owner = endCardView;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        int progress = 0;
        ProgressButton ctaProgress = EndCardView.getCtaButton(owner);
        if (ctaProgress != null) {
            progress = ctaProgress.getProgress();
        }
        // A missing CTA button leaves progress at 0, which stops the pulse; only 100 or more, or a
        // negative value, keeps it running.
        if (EndCardView.isDestroyed(owner) || !owner.attached || (progress < 100 && progress >= 0)
                || EndCardView.getEndCardContainer(owner).getVisibility() == View.GONE) {
            EndCardView.getRippleView(owner).stopPulse();
        }
    }
}

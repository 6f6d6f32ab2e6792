/*
 * Restarts an end card's call-to-action animator after a 500 ms delay each time it ends. It stops
 * the loop when the card is destroyed or detached, its container is gone, or the CTA button shows
 * a progress from 0 to 99; in those cases the animator's listeners are removed and it is
 * cancelled.
 */
package com.daltedex.ads.naga.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ProgressAnimatorEndListener extends AnimatorListenerAdapter {
    public final EndCardView owner;

    public ProgressAnimatorEndListener(EndCardView endCardView) {
        this.owner = endCardView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        int progress = 0;
        ProgressButton ctaProgress = EndCardView.getCtaButton(owner);
        if (ctaProgress != null) {
            progress = ctaProgress.getProgress();
        }
        // With no CTA button, progress stays 0, which also ends the loop.
        if (EndCardView.isDestroyed(owner) || !owner.attached || (progress < 100 && progress >= 0)
                || EndCardView.getEndCardContainer(owner).getVisibility() == View.GONE) {
            // Listeners are removed before cancel, so the end callback that cancel fires does not
            // reach this listener again.
            EndCardView.getCtaAnimator(owner).removeAllListeners();
            EndCardView.getCtaAnimator(owner).cancel();
        } else {
            EndCardView.getCtaAnimator(owner).setStartDelay(500);
            EndCardView.getCtaAnimator(owner).start();
        }
    }
}

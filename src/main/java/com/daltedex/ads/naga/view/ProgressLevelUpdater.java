/*
 * Copies each animated integer into the level of the ProgressImageView's progress drawable; the
 * animator must produce Integer values or the cast fails.
 */
package com.daltedex.ads.naga.view;

import android.animation.ValueAnimator;

import com.daltedex.ads.naga.core.view.widget.ProgressImageView;

public class ProgressLevelUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressImageView imageView;

    public ProgressLevelUpdater(ProgressImageView view) {
        this.imageView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ProgressImageView.getProgressDrawable(this.imageView).setLevel(((Integer) animation.getAnimatedValue()).intValue());
    }
}

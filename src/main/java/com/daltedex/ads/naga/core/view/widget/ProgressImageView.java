/*
 * Progress is clamped to 0 to 100 and shown as a drawable level of progress times 100, so 42
 * becomes level 4200, either set at once or animated.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daltedex.ads.naga.view.ProgressLevelUpdater;

/**
 * An image whose ClipDrawable shows a progress of 0 to 100 (drawable levels 0 to 10000).
 */
public class ProgressImageView extends ImageView {
    private int progress;

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Drawable getProgressDrawable(ProgressImageView view) {
        return view.getDrawable() != null ? view.getDrawable() : new ClipDrawable(null, 0, ClipDrawable.HORIZONTAL);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        getProgressDrawable(this).setLevel(this.progress * 100);
    }

    /**
     * The field jumps to the target at once while the level animates over 300 ms; from 40 to 75
     * the animator runs from 4000 to 7500, each value going to ProgressLevelUpdater.
     */
    public void setProgressWithAnim(int progress) {
        int target = Math.max(0, Math.min(100, progress));
        ValueAnimator animator = ValueAnimator.ofInt(this.progress * 100, target * 100);
        animator.setDuration(300);
        animator.addUpdateListener(new ProgressLevelUpdater(this));
        this.progress = target;
        animator.start();
    }
}

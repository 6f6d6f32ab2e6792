// Stand-in for the FloatingView library's rise-and-fade effect (com.ufreedom.floatingview): not
// served here.
package com.ufreedom.floatingview.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;

public class TranslateFloatingTransition implements FloatingTransition {
    private final float translateY;
    private final long duration;

    public TranslateFloatingTransition() {
        this(-200f, 1500L);
    }

    public TranslateFloatingTransition(float translateY, long duration) {
        this.translateY = translateY;
        this.duration = duration;
    }

    @Override
    public void applyFloating(View view, final Runnable onEnd) {
        view.animate().translationY(translateY).alpha(0f).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onEnd.run();
                    }
                }).start();
    }
}

// Stand-in for the FloatingView library's builder (com.ufreedom.floatingview): not served here.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.effect.TranslateFloatingTransition;
import com.ufreedom.floatingview.transition.FloatingTransition;

public class FloatingBuilder {
    private final FloatingElement element = new FloatingElement();

    public FloatingBuilder anchorView(View view) {
        element.anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(View view) {
        element.targetView = view;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition transition) {
        element.floatingTransition = transition;
        return this;
    }

    public FloatingElement build() {
        if (element.anchorView == null || element.targetView == null) {
            throw new IllegalArgumentException("anchorView and targetView must be set");
        }
        if (element.floatingTransition == null) {
            element.floatingTransition = new TranslateFloatingTransition();
        }
        return element;
    }
}

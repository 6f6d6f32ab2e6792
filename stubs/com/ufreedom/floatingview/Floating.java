// Stand-in for the FloatingView library (com.ufreedom.floatingview): not served here. It lays the
// target view over the anchor in the activity's content, runs the transition, then removes it.
package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Floating {
    private final Activity activity;

    public Floating(Activity activity) {
        this.activity = activity;
    }

    public void startFloating(final FloatingElement element) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        element.anchorView.getLocationInWindow(anchor);
        content.getLocationInWindow(origin);
        final FrameLayout layer = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchor[0] - origin[0];
        lp.topMargin = anchor[1] - origin[1];
        layer.addView(element.targetView, lp);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        element.floatingTransition.applyFloating(element.targetView, new Runnable() {
            @Override
            public void run() {
                layer.removeView(element.targetView);
                content.removeView(layer);
            }
        });
    }

}

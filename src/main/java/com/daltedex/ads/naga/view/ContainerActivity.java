/*
 * Hosts a video view full screen through a static handoff: a caller stores the view in pendingView
 * before this activity starts, and onCreate takes it, detaches it from its old parent and puts it
 * in a black full-screen frame. onDestroy reverses the move by adding the view back to the
 * remembered parent and calling restoreLayout.
 */
package com.daltedex.ads.naga.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

// Shows the pending video view full screen and gives it back to its parent on destroy.
public class ContainerActivity extends AppCompatActivity {
    /**
     * Cleared in onCreate, so a stored view is taken by at most one activity instance.
     */
    public static VideoView2 pendingView;
    public VideoView2 adView;
    public ViewGroup parent;
    public FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adView = pendingView;
        pendingView = null;
        // Nothing was handed over, so the activity closes at once and the later fields stay null.
        if (adView == null) {
            finish();
            return;
        }
        parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            // A view can have only one parent, so it has to leave its old parent before the
            // container can add it.
            parent.removeView(adView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        container.addView(adView, params);
        setContentView(container, params);
        // Called last, once the view is already inside this activity's content.
        adView.attachActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view must leave the container before it can be re-added to its original parent
        // below.
        if (container != null) {
            container.removeView(adView);
        }

        if (parent != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            parent.addView(adView, params);
            adView.restoreLayout();
        }
    }
}

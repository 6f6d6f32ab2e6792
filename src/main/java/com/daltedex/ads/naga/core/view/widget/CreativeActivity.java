/*
 * Full-screen host for an ad's view. launch parks the session in a static field and starts the
 * activity, and onCreate takes it, clears the field and builds the view with NagaUtils.createAd.
 * It finishes at once when no session is waiting or the ad cannot be built.
 */
package com.daltedex.ads.naga.core.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.view.AdContainer;
import com.daltedex.ads.naga.view.DismissListener;
import com.daltedex.ads.naga.view.ErrorCodeException;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.TrackingSession;

/**
 * Shows an ad's creative full screen, for instance while its app downloads; the back key or the
 * dismiss listener closes it.
 */
public class CreativeActivity extends Activity {
    /**
     * Holds at most one session, so a second launch before onCreate replaces the first and only
     * one activity finds it.
     */
    public static TrackingSession pendingSession;
    public TrackingSession session;

    public static void launch(Context context, TrackingSession session) {
        pendingSession = session;
        Intent intent = new Intent(context, CreativeActivity.class);
        // NEW_TASK lets a context that is not an activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = pendingSession;
        // Clearing it means a later instance, such as one the system recreates, finds nothing and
        // finishes.
        pendingSession = null;
        if (session == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(null);
        try {
            AdContainer container = NagaUtils.createAd(this, session);
            root.addView(container.getView());
        } catch (ErrorCodeException e) {
            finish();
            return;
        }
        root.setTag(new DismissListener(this));
        setContentView(root);
    }
}

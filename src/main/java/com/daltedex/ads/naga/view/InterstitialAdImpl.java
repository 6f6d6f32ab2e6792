/*
 * Interstitial ad that opens InterstitialActivity for its tracking session and keeps the app's
 * listener in an AdHolder.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;

public class InterstitialAdImpl extends AdBase implements InterstitialAd {
    public boolean showing;
    public AdHolder listener = new AdHolder();

    public InterstitialAdImpl(TrackingSession session) {
        super(session);
    }

    @Override
    public void setAdListener(final AdListener listener) {
        this.listener.adListener = listener;
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) return;
        final TrackingSession session = this.session;
        if (session == null) return;
        // showing is never cleared here, so an instance launches at most once; the early returns
        // leave it false for a later try.
        if (!showing) {
            showing = true;
            InterstitialActivity.launch(activity, session);
        }
    }
}

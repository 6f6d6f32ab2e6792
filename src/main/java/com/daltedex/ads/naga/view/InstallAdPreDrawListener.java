/*
 * Same pattern for InstallAd: removes itself when the ad is destroyed, or on the first visible
 * pre-draw after tracking the impression.
 */
package com.daltedex.ads.naga.view;

import android.view.ViewTreeObserver;

/**
 * Tracks the install ad's impression on the first pre-draw in which it is visible, then stops
 * listening.
 */
public class InstallAdPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final InstallAd installAd;

    public InstallAdPreDrawListener(InstallAd installAd) {
        this.installAd = installAd;
    }

    @Override
    public boolean onPreDraw() {
        if (InstallAd.isDestroyed(installAd)) {
            InstallAd.removePreDrawListener(installAd, this);
        } else if (ViewUtils.isVisibleEnough(installAd, 1, 1)) {
            installAd.trackImpression();
            InstallAd.removePreDrawListener(installAd, this);
        }
        // Returning true never cancels the draw; the listener only observes.
        return true;
    }
}

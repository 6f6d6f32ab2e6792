/*
 * Watches the draws of a BaseSplashView. It unregisters itself when the view says to stop
 * observing. On the first draw where the view is visible, it reports the view as shown and
 * unregisters. It never cancels a draw.
 */
package com.daltedex.ads.naga.view;

import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final BaseSplashView adView;

    public PreDrawListener(BaseSplashView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {
        if (BaseSplashView.shouldStopObserving(this.adView)) {
            BaseSplashView.removePreDrawListener(this.adView, this);
        }
        // Report the view once it is visible, then stop observing draws.
        if (ViewUtils.isVisibleEnough(this.adView, 1, 1)) {
            BaseSplashView.notifyShown(this.adView);
            BaseSplashView.removePreDrawListener(this.adView, this);
        }
        return true;
    }
}

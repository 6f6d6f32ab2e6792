package com.daltedex.ads.naga.view;

import android.view.ViewTreeObserver;

/**
 * Watches pre-draw passes until the splash is ready or visible on screen.
 */
public class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final SplashView splashView;

    public SplashPreDrawListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public boolean onPreDraw() {
        if (SplashView.isReady(splashView)) {
            SplashView.removePreDrawListener(splashView, this);
        }

        // onVisible() fires on the first pass meeting the visibility check, then the listener is
        // removed.
        if (ViewUtils.isVisibleEnough(splashView, 1, 1)) {
            BaseSplashView.notifyShown(splashView);
            SplashView.removePreDrawListener(splashView, this);
        }
        // Returning true never blocks the draw.
        return true;
    }
}

/*
 * Stays attached until the native ad view is either released or visible enough, then removes
 * itself. Only the visible case reports the event through AdEventReporter and starts the CTA
 * animation.
 */
package com.daltedex.ads.naga.view;

import android.view.ViewTreeObserver;

/**
 * Reports the native ad's impression on the first pre-draw in which it is visible, then starts
 * its CTA animation and stops listening.
 */
public class ImpressionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final NativeAdView adView;

    public ImpressionPreDrawListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {
        if (NativeAdView.isReleased(adView)) {
            NativeAdView.removePreDrawListener(adView, this);
        } else if (ViewUtils.isVisibleEnough(adView, 1, 1)) {
            AdEventReporter.getInstance().reportAdEvent(NativeAdView.getLoader(adView));
            NativeAdView.removePreDrawListener(adView, this);
            NativeAdView.startCtaAnimation(adView);
        }
        // Always true, so the frame draws whether or not the impression fired.
        return true;
    }
}

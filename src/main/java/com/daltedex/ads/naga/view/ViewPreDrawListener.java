/*
 * Pre-draw hook that shows an HtmlAdView once it may. It removes itself when the view is flagged
 * as waiting for layout. It also removes itself after calling show, when a show is pending and
 * isVisibleEnough(host, 1, 1) holds. Returning true lets each frame draw.
 */
package com.daltedex.ads.naga.view;

import android.view.ViewTreeObserver;

public class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final HtmlAdView host;

    public ViewPreDrawListener(HtmlAdView adView) {
        host = adView;
    }

    @Override
    public boolean onPreDraw() {
        if (HtmlAdView.isWaitingForLayout(host)) {
            HtmlAdView.removePreDrawListener(host, this);
        }
        if (HtmlAdView.isShowPending(host) && ViewUtils.isVisibleEnough(host, 1, 1)) {
            host.show();
            HtmlAdView.removePreDrawListener(host, this);
        }
        return true;
    }
}

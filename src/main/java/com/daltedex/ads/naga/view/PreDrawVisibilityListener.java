package com.daltedex.ads.naga.view;

import android.view.ViewTreeObserver;

/**
 * Reports the end card impression on the first pre-draw in which its container passes the
 * visibility check, then starts the CTA animation.
 */
public class PreDrawVisibilityListener implements ViewTreeObserver.OnPreDrawListener {
    public final EndCardView host;

    public PreDrawVisibilityListener(EndCardView host) {
        this.host = host;
    }

    @Override
    public boolean onPreDraw() {
        if (EndCardView.isDestroyed(this.host)) {
            EndCardView.removePreDrawListener(this.host, this);
        }

        if (ViewUtils.isVisibleEnough(EndCardView.getEndCardContainer(this.host), 1, 1)) {
            AdEventReporter.getInstance().reportAdEvent(this.host.slot);
            // The listener is removed right after reporting, so the impression is sent once per
            // registration.
            EndCardView.removePreDrawListener(this.host, this);
            EndCardView.startCtaAnimation(this.host);
            // Returning true in both branches lets the frame draw either way.
            return true;
        } else {
            return true;
        }
    }
}

/*
 * Pre-draw hook that reports an ad event once at least one pixel of the HTML ad view is on screen,
 * then stops listening. With no container URL it also marks the impression as sent; with a URL it
 * reports only while an impression is pending. It always returns true, so it never cancels a draw.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

public class ViewVisibilityListener implements ViewTreeObserver.OnPreDrawListener {
    public final HtmlAdView owner;

    public ViewVisibilityListener(HtmlAdView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        if (owner.isDetached()) {
            owner.removePreDrawListener(this);
        }
        if (ViewUtils.isVisibleEnough(owner, 1, 1)) {
            if (TextUtils.isEmpty(owner.getContainer().url)) {
                AdEventReporter.getInstance().reportAdEvent(owner.getSession());
                owner.removePreDrawListener(this);
                owner.markImpressionSent();
            } else if (owner.isImpressionPending()) {
                AdEventReporter.getInstance().reportAdEvent(owner.getSession());
                owner.removePreDrawListener(this);
            }
        }
        return true;
    }
}

package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * An overlay shown over an ad together with its close view; it remembers whether the user hid
 * it.
 */
public class OverlayHost {
    public View overlayView;
    public View closeView;
    public boolean hidden;

    public OverlayHost(View overlayView, View closeView) {
        this.overlayView = overlayView;
        this.closeView = closeView;
    }

    public void notifyHidden(boolean hidden) {
        this.hidden = hidden;
    }
}

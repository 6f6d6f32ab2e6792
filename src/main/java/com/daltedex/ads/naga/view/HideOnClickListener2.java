/*
 * Click handler that hides an OverlayHost's overlay and close view, then tells the host by calling
 * notifyHidden(true).
 */
package com.daltedex.ads.naga.view;

import android.view.View;

public class HideOnClickListener2 implements View.OnClickListener {
    public final OverlayHost owner;

    public HideOnClickListener2(OverlayHost host) {
        this.owner = host;

    }

    @Override
    public void onClick(View arg0) {
        owner.overlayView.setVisibility(View.GONE);
        owner.closeView.setVisibility(View.GONE);
        owner.notifyHidden(true);
    }
}

/*
 * Stores the touch points that ViewUtils computes against the owner's content view into the
 * owner's touchRegions on every touch, replacing the previous value each time.
 */
package com.daltedex.ads.naga.view;

import android.view.MotionEvent;
import android.view.View;

public class AdTouchListener implements View.OnTouchListener {

    public final PlayerView owner;

    public AdTouchListener(PlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.touchRegions = ViewUtils.getTouchPoints(owner.contentView, event);
        // don't consume the event
        return false;
    }
}

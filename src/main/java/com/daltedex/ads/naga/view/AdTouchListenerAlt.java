/*
 * Works like AdTouchListener: each touch overwrites the owner's touchRegions with points computed
 * against its content view, and the touch is never consumed.
 */
package com.daltedex.ads.naga.view;

import android.view.MotionEvent;
import android.view.View;

public class AdTouchListenerAlt implements View.OnTouchListener {

    public final PlayerView owner;

    public AdTouchListenerAlt(PlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.touchRegions = ViewUtils.getTouchPoints(owner.contentView, event);
        // Returning false lets the touch go on to the view's other handlers.
        return false;
    }
}

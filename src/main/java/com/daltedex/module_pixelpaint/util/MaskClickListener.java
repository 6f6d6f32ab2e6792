/*
 * Lets a full-screen mask close the balloon's first-time guide, so that the balloon can be tapped
 * again once the mask is clicked.
 */
package com.daltedex.module_pixelpaint.util;

import android.view.View;

/**
 * Hides the mask, re-enables the balloon and forwards the click.
 */
class MaskClickListener implements View.OnClickListener  {

    final View mask;
    final View view;
    final View.OnClickListener listener;

    MaskClickListener(View mask, View view, View.OnClickListener listener) {
        this.mask = mask;
        this.view = view;
        this.listener = listener;
    }

    /**
     * When this listener is set on the mask, v is the mask itself, so the forwarded listener
     * receives the mask view rather than the balloon.
     */
    @Override
    public void onClick(View v) {
        mask.setVisibility(View.GONE);
        view.setEnabled(true);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}

/*
 * Supplies a click listener for DrawActivity whose handler performs no action, so clicks on its
 * view change nothing.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

class DrawActivityClosure13 implements View.OnClickListener {
    final DrawActivity activity;

    DrawActivityClosure13(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Clicking does nothing.
    }
}

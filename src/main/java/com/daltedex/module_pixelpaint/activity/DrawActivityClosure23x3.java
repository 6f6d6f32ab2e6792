/*
 * When the dialog it is registered on is dismissed, it slides mAutoDrawTimeView back to
 * translationX 0 over 300 ms, removing any horizontal offset the timer had.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.DialogInterface;

class DrawActivityClosure23x3 implements DialogInterface.OnDismissListener {
    final DrawActivityClosure23 outer;

    DrawActivityClosure23x3(DrawActivityClosure23 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        outer.drawActivity.mAutoDrawTimeView.animate()
                .translationX(0f)
                .setDuration(300)
                .start();
    }
}

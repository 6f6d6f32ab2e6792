/*
 * Forwards the unlock tap to the dialog's listener, read at tap time; with none set the tap does
 * nothing and the dialog stays open.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

class UnlockPicUnlockListener implements View.OnClickListener {
    final UnlockPicDialog dialog;

    UnlockPicUnlockListener(UnlockPicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onClick(v);
        }
    }
}

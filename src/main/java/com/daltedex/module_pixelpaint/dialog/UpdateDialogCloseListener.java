/*
 * Closes the update dialog on tap; going through its dismiss override also notifies any
 * ClickListener set on that dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

class UpdateDialogCloseListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialogCloseListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

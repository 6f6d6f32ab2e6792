/*
 * Handles the close tap on the unlock dialog: the optional close callback runs first with the
 * tapped view, then the dialog is dismissed and LotteryHelper is called with its context and 3.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.module_pixelpaint.data.LotteryHelper;

class UnlockPicCloseListener implements View.OnClickListener {
    final UnlockPicDialog dialog;

    UnlockPicCloseListener(UnlockPicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.closeClickListener != null) {
            dialog.closeClickListener.onClick(v);
        }
        dialog.dismiss();
        LotteryHelper.showDialogIfNecessary(dialog.getContext(), 3);
    }
}

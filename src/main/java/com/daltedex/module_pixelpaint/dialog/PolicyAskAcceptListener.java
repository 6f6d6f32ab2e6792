/*
 * Handles the accept tap on the policy dialog: it dismisses the dialog, which also notifies any
 * close listener on it, then records one accept stat event.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class PolicyAskAcceptListener implements View.OnClickListener {
    final PolicyAskDialog dialog;

    PolicyAskAcceptListener(PolicyAskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        StatRecorder.record(StatConst.MATRIX_PATH, "policy_ask_dialog_accept", 1);
    }
}

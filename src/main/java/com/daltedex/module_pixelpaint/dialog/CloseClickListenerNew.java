/*
 * Close-button handler for the layout built by LotteryVipDialog.initViewNew: it records a
 * lottery_dialog_close stat, reports the close as onLotteryNormal, then dismisses the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class CloseClickListenerNew implements View.OnClickListener {

    final LotteryVipDialog dialog;

    CloseClickListenerNew(LotteryVipDialog lotteryVipDialog) {
        this.dialog = lotteryVipDialog;
    }

    @Override
    public void onClick(View view) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_close", 1);

        // The listener is read at click time, so one set after construction still gets called;
        // with none set, the dialog just closes.
        if (dialog.mListener != null) {
            dialog.mListener.onLotteryNormal();
        }

        dialog.dismiss();
    }
}

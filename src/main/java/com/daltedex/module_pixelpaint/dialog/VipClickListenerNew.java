/*
 * VIP-option handler for the layout built in LotteryVipDialog.initViewNew: it records a
 * lottery_dialog_vip stat and calls onLotteryVip on the dialog's listener when one is set.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class VipClickListenerNew implements View.OnClickListener {

    final LotteryVipDialog dialog;

    VipClickListenerNew(LotteryVipDialog lotteryVipDialog) {
        this.dialog = lotteryVipDialog;
    }

    @Override
    public void onClick(View view) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_vip", 1);

        if (dialog.mListener != null) {
            dialog.mListener.onLotteryVip();
        }

        // The dialog is dismissed after the callback returns, even when no listener was set.
        dialog.dismiss();
    }
}

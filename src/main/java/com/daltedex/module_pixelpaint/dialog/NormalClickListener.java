/*
 * Normal-option handler for the dialog_lottery_vip layout built in LotteryVipDialog.initView: it
 * records a lottery_dialog_normal stat, calls onLotteryNormal on the dialog's listener if one is
 * set, then dismisses the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class NormalClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    NormalClickListener(LotteryVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_normal", 1);

        if (dialog.mListener != null) {
            dialog.mListener.onLotteryNormal();
        }

        dialog.dismiss();
    }
}

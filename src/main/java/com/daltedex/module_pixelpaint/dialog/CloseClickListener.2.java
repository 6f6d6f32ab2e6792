package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

class CloseClickListener implements View.OnClickListener {

    final LotteryVipDialog dialog;

    CloseClickListener(LotteryVipDialog lotteryVipDialog) {
        this.dialog = lotteryVipDialog;
    }

    @Override
    public void onClick(View view) {
        // Close logs its own stat but calls onLotteryNormal, so to callers closing counts the same
        // as picking the normal option.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_close", 1);

        if (dialog.mListener != null) {
            dialog.mListener.onLotteryNormal();
        }

        dialog.dismiss();
    }
}

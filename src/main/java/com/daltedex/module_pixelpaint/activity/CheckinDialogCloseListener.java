/*
 * Reacts to the check-in dialog closing on the lottery screen by updating that screen, which it
 * reaches through the click listener that opened the dialog.
 */
package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.dialog.CheckinDialog;

 class CheckinDialogCloseListener implements CheckinDialog.DialogCloseListener {

    final LotteryActivityClosure16 checkinClickListener;

    CheckinDialogCloseListener(LotteryActivityClosure16 listener) {
        this.checkinClickListener = listener;
    }

    @Override
    public void onClose(boolean z) {
        // Only a true flag changes the screen; on false the wheel button, scroll position and
        // check-in button stay as they were.
        if(z) {
            this.checkinClickListener.lotteryActivity.luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
            // 33 is View.FOCUS_UP, so this scrolls the view back to its top.
            this.checkinClickListener.lotteryActivity.mScrollView.fullScroll(33);
            // The button label changes to the already-checked-in text and the button is disabled,
            // so it cannot be pressed again.
            this.checkinClickListener.lotteryActivity.btnCheckInExTicket.setText("已签到");
            this.checkinClickListener.lotteryActivity.btnCheckInExTicket.setEnabled(false);
        }
    }
}

/*
 * Shows a seven-day check-in grid as a dialog, marks the days already checked in and lets the user
 * check in for today from either the waiting grid cell or the bottom button. On creation it loads
 * the stored check-in list and, if today is unchecked and a full cycle is stored, clears it. It
 * then fills the grid from PRIZE_LIST and wires click listeners. A successful check-in marks the
 * waiting cell, sends its award and flips the button into its done state. The close button and the
 * lottery links cancel the dialog and report todayChecked to an optional DialogCloseListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.view.checkin.ICheckinItemView;

import java.util.ArrayList;
import java.util.List;

public class CheckinDialog extends Dialog {

    private GridLayout checkinContainer;
    private TextView checkinBtn;
    private ImageView closeBtn;
    /**
     * The grid cell for today's pending check-in, set by arrangeCheckinGrid only while today is
     * unchecked, and set to null after a successful check-in so the award is sent once.
     */
    ICheckinItemView waitToCheckItem;

    /**
     * Its size is the number of days already checked in this cycle, and that count positions the
     * checked cells and the waiting cell.
     */
    private List<CheckInInfo.DailyCheckInInfo> mCheckInfo;

    DialogCloseListener dialogCloseListener;

    Context mContext;

    boolean todayChecked;

    /**
     * When true, the lottery links only close the dialog and do not start LotteryActivity.
     */
    boolean isInLottery = false;

    /**
     * One entry per grid cell, in day order; arrangeCheckinGrid does nothing unless the container
     * has exactly this many children, seven.
     */
    private final int[] PRIZE_LIST = new int[]{0, 3, 4, 0, 3, 4, 5};


    public CheckinDialog(Context context) {
        this(context, 0);
    }

    /**
     * init runs here, so the views and listeners exist before show() or onCreate. The field
     * initializer for checkinClickListener has already run after super, so setCheckBtnEnable never
     * receives null.
     */
    public CheckinDialog(Context context, int themeResId) {
        super(context, R.style.dialog_ad);
        mContext = context;
        init();
    }

    public void setDialogCloseListener(DialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }

    public void setIsInLottery(boolean isInLottery) {
        this.isInLottery = isInLottery;
    }

    /**
     * Stretches the window to the full screen width and wraps its height, centred.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lps = window.getAttributes();
        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.width = dm.widthPixels;
        window.setAttributes(lps);
    }

    /**
     * Back and outside taps are disabled, so the dialog closes only through the close button or a
     * lottery listener, each of which calls cancel().
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_in, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        checkinContainer = view.findViewById(R.id.checkin_item_container);
        checkinBtn = view.findViewById(R.id.checkin_btn);
        closeBtn = view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        // A missing record is treated as an empty list, so sizes below are never taken on null.
        if (CheckInUtil.getCheckInInfo() != null) {
            mCheckInfo = CheckInUtil.getCheckInInfo().getcheckin_info();
        } else {
            mCheckInfo = new ArrayList<>();
        }


        // The button state is set before the grid is built, so both reflect the same todayChecked
        // value.
        todayChecked = CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString());
        setCheckBtnEnable(!todayChecked);
        // a finished cycle starts over on the next unchecked day
        if (!todayChecked && mCheckInfo.size() >= PRIZE_LIST.length) {
            CheckInUtil.clearCheckInfo();
            mCheckInfo = new ArrayList<>();
        }
        arrangeCheckinGrid();
    }

    /**
     * With checkedCount 2 and today unchecked, cells 0 and 1 are checked and cell 2 becomes the
     * clickable waiting cell. With today checked and a count of 3, cell 2 is the one just checked,
     * and it links to the lottery when the lottery is available.
     */
    private void arrangeCheckinGrid() {
        int itemCount = checkinContainer.getChildCount();
        if (PRIZE_LIST.length != itemCount)
            return;
        int checkedCount = mCheckInfo != null ? mCheckInfo.size() : 0;

        for (int i = 0; i < itemCount; i++) {
            ICheckinItemView view = (ICheckinItemView) checkinContainer.getChildAt(i);

            // Cells 0–2, 3–5 and 6 pass different fixed values as the second argument, and the
            // cell index as the third.
            if (i < 3) {
                view.setPrize(PRIZE_LIST[i], 105, i);
            } else if (i < 6) {
                view.setPrize(PRIZE_LIST[i], 106, i);
            } else if (i == 6) {
                view.setPrize(PRIZE_LIST[i], 107, i);
            }
            view.setChecked(i < checkedCount);
            if (!todayChecked && i == checkedCount) {
                waitToCheckItem = view;
                view.setClickListener(checkinClickListener);
            } else if (PixelPaintExpEntry.canShowLottery() && todayChecked && i == checkedCount - 1) {
                view.setGoToLottery(false);
                view.setClickListener(new LotteryItemClickListener(this));
            }
        }
    }


    /**
     * Shared by the button and the waiting cell. The clicked view is passed on so the result can
     * be recorded against its source.
     */
    private static class CheckInClickListener implements View.OnClickListener {

        final CheckinDialog dialog;

        CheckInClickListener(CheckinDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            CheckInUtil.checkIn(new CheckInResultCallback(this, v));
        }
    }

    /**
     * Runs when CheckInUtil reports the outcome. A failure changes nothing, so the user can try
     * again.
     */
    private static class CheckInResultCallback implements CheckInUtil.IOnCheckInResult {

        final CheckInClickListener listener;
        final View view;
        CheckInResultCallback(CheckInClickListener listener, View v) {
            this.listener = listener;
            this.view = v;
        }

        @Override
        public void onResponse(boolean isSuccess) {
            TLog.i("checkin", "checkin result: " + isSuccess);
            if (!isSuccess)
                return;
            if (listener.dialog.waitToCheckItem != null) {
                listener.dialog.waitToCheckItem.setChecked(true);
                // Uses the prop and award types the cell received through setPrize.
                GamePropsCountHelper.getInstance().sendAwardProp(listener.dialog.waitToCheckItem.getPropType()
                        , listener.dialog.waitToCheckItem.getAwardType());
                if (PixelPaintExpEntry.canShowLottery()) {
                    // The just-checked cell turns into a lottery link, matching how
                    // arrangeCheckinGrid sets up the last checked cell on a later opening.
                    listener.dialog.waitToCheckItem.setGoToLottery(true);
                    listener.dialog.waitToCheckItem.setClickListener(new LotteryNavigateClickListener(this));
                }
                listener.dialog.waitToCheckItem = null;
            }


            // Each successful check-in adds one lottery task count and shows a toast about the
            // extra chance.
            if (isSuccess && PixelPaintExpEntry.canShowLottery()) {
                Toast.makeText(listener.dialog.mContext, R.string.get_one_chance_to_lottery, Toast.LENGTH_SHORT).show();
                LotteryHelper.get().addTaskCount(LotteryHelper.LotteryTaskType.TaskTypeCheckIn);
            }
            // Switching the button drops its check-in listener, so a further button tap opens the
            // lottery or only records a stat.
            listener.dialog.setCheckBtnEnable(false);
            listener.dialog.todayChecked = true;
            // Cells are tested first; the check-in button is a TextView, and its stat records a
            // fixed value of 1 instead of a day.
            if (view instanceof ICheckinItemView) {
                StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_item_click", ((ICheckinItemView) view).getCheckinDay());
            } else if (view instanceof TextView) {
                StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_get_prize_click", 1);
            }
        }
    }

    /**
     * Though declared here, Java runs field initializers before the constructor body, so this is
     * set before init() calls setCheckBtnEnable.
     */
    private View.OnClickListener checkinClickListener = new CheckInClickListener(this);

    /**
     * Set on the button once today is checked and the lottery is available. It cancels, notifies
     * the close listener, and opens LotteryActivity unless the dialog was shown from within the
     * lottery.
     */
    private static class LotteryButtonClickListener implements View.OnClickListener {

        final CheckinDialog dialog;

        LotteryButtonClickListener(CheckinDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_click_lottery_button", 1);
            dialog.cancel();
            if (dialog.dialogCloseListener != null) {
                dialog.dialogCloseListener.onClose(dialog.todayChecked);
            }
            if (!dialog.isInLottery) {
                Intent intent = new Intent(dialog.getContext(), LotteryActivity.class);
                dialog.mContext.startActivity(intent);
            }
        }
    }

    /**
     * Set on the last checked cell when the dialog opens with today already checked. Apart from
     * its stat name, it behaves like the button version.
     */
    private static class LotteryItemClickListener implements View.OnClickListener {

        final CheckinDialog dialog;

        LotteryItemClickListener(CheckinDialog dialog) {
            this.dialog = dialog;
        }


        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_click_lottery_item", 1);
            dialog.cancel();
            if (dialog.dialogCloseListener != null) {
                dialog.dialogCloseListener.onClose(dialog.todayChecked);
            }
            if (!dialog.isInLottery) {
                Intent intent = new Intent(dialog.getContext(), LotteryActivity.class);
                dialog.mContext.startActivity(intent);
            }
        }
    }

    /**
     * Set on the waiting cell right after a successful check-in. It reaches the dialog through the
     * callback's listener chain.
     */
    private static class LotteryNavigateClickListener implements View.OnClickListener {

        final CheckInResultCallback callback;

        LotteryNavigateClickListener(CheckInResultCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_click_lottery_item", 1);
            callback.listener.dialog.cancel();
            if (callback.listener.dialog.dialogCloseListener != null) {
                callback.listener.dialog.dialogCloseListener.onClose(callback.listener.dialog.todayChecked);
            }
            if (!callback.listener.dialog.isInLottery) {
                Intent intent = new Intent(callback.listener.dialog.getContext(), LotteryActivity.class);
                callback.listener.dialog.mContext.startActivity(intent);
            }
        }
    }

    /**
     * Used when today is checked and the lottery is unavailable. The tap is only recorded and the
     * dialog stays open.
     */
    private static class NoPrizeClickListener implements View.OnClickListener {

        final CheckinDialog dialog;

        NoPrizeClickListener(CheckinDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_no_prize_click", 1);
        }
    }

    /**
     * Enabled shows the check-in action. Disabled leads to the lottery when it can be shown and to
     * a disabled look otherwise. The null check skips the call if the button view was not found.
     */
    final void setCheckBtnEnable(boolean isEnable) {
        if (checkinBtn == null)
            return;

        if (isEnable) {
            checkinBtn.setText(R.string.checkin_btn_enabled);
            checkinBtn.setBackgroundResource(R.drawable.checkin_button_enable);
            checkinBtn.setOnClickListener(checkinClickListener);
        } else {
            if (PixelPaintExpEntry.canShowLottery()) {
                checkinBtn.setText(R.string.checkin_to_lottery);
                checkinBtn.setBackgroundResource(R.drawable.checkin_button_enable);
                checkinBtn.setOnClickListener(new LotteryButtonClickListener(this));
            } else {
                checkinBtn.setText(R.string.checkin_btn_disabled);
                checkinBtn.setBackgroundResource(R.drawable.checkin_button_disable);
                checkinBtn.setOnClickListener(new NoPrizeClickListener(this));
            }
        }
    }


    /**
     * A show stat is recorded on each call, including repeated shows of the same instance.
     */
    @Override
    public void show() {
        super.show();
        StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_show", 1);
    }

    private static class CloseClickListener implements View.OnClickListener {

        final CheckinDialog dialog;

        CloseClickListener(CheckinDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Cancels before notifying, so the listener runs with the dialog already closing.
            dialog.cancel();
            StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_close_click", 1);
            if (dialog.dialogCloseListener != null) {
                dialog.dialogCloseListener.onClose(dialog.todayChecked);
            }
        }
    }


    /**
     * checked is todayChecked at the moment of closing, so it is true if the check-in succeeded
     * while the dialog was open.
     */
    public interface DialogCloseListener {
        void onClose(boolean checked);
    }
}

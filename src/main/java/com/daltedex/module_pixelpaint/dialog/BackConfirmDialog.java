/*
 * Shows a full-screen confirmation that the user cannot cancel. Its OK button starts disabled and
 * is enabled by a 6-second countdown that show() starts. Tapping OK dismisses the dialog, passes
 * the click to an optional listener and records a stat.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;

public class BackConfirmDialog extends Dialog {

    private ImageView imgOKBtn;

    /**
     * Optional. It receives the OK button's view after the dialog is dismissed.
     */
    View.OnClickListener mListener;
    private TextView txtCountDown;
    private Context mContext;

    public BackConfirmDialog(Context context) {
        super(context, R.style.dialog_ad);
        mContext = context;
        initDialog();
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * 倒计时控制确认按钮的启用
     */
    CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down; for example, 5400 ms left displays "5s".
            txtCountDown.setText(String.format("%ds", millisUntilFinished / 1000));
            // With 6000 ms in total, the button turns on once 4000 ms or less remain, about two
            // seconds after show.
            if (millisUntilFinished <= 4000) {
                imgOKBtn.setEnabled(true);
                imgOKBtn.setImageResource(R.drawable.dialog_backconfirm_okbtn);
            }

        }

        @Override
        public void onFinish() {
            // Finishing hides the countdown and enables the button as well, in case no tick
            // crossed the 4000 ms mark.
            txtCountDown.setVisibility(View.INVISIBLE);
            imgOKBtn.setEnabled(true);
            imgOKBtn.setImageResource(R.drawable.dialog_backconfirm_okbtn);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = getWindow().getAttributes();//获取对话框当前的参数值
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // MATCH_PARENT in both directions makes the dialog cover the screen, with its content
        // centred.
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    private void initDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_backconfirm, null);
        setContentView(contentView);
        // Back presses and outside touches cannot close it, so the OK button is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        imgOKBtn = (ImageView) contentView.findViewById(R.id.dialog_backconfirm_okbtn);
        txtCountDown = (TextView) contentView.findViewById(R.id.dialog_backconfirm_countdown);

        // The button stays disabled until the countdown enables it.
        imgOKBtn.setEnabled(false);
        imgOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs with the dialog already closed.
                dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
                StatRecorder.record(StatConst.MATRIX_PATH, "key_backconfirmdialog_okclick", 1);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts on each show, not at construction.
        timer.start();
        StatRecorder.record(StatConst.MATRIX_PATH, "key_backconfirmdialog_show", 1);
    }
}

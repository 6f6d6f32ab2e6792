/*
 * Full-screen dialog offering a normal option, a VIP option and a close button. The constructor
 * builds its content through initViewNew, which inflates the layout, shows the normal option after
 * a one-second delay and attaches one click listener per button. onCreate later stretches the
 * window to the display size. Each button's listener records a stat, calls the matching
 * OnLotteryClickListener method if one was set, and dismisses the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class LotteryVipDialog extends Dialog {

    private TextView mLotteryNormal;
    private ImageView mLotteryVip;
    private ImageView mLotteryClose;

    /**
     * Package-private so the click listener classes in this package can read it; it stays null
     * until setOnLotteryClickListener is called.
     */
    OnLotteryClickListener mListener;

    /**
     * Runs when the dialog is first shown, after the constructor has set the content, and sizes
     * the window to the display's full width and height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = d.getHeight();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public LotteryVipDialog(Context context) {
        super(context, R.style.popupFullscreenDialog);
        initViewNew(context);
    }

    /**
     * Same steps as initViewNew, but with the dialog_lottery_vip layout and the listener classes
     * without the New suffix.
     */
    public void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_vip, null);
        setContentView(root);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mLotteryNormal = root.findViewById(R.id.lottery_normal);
        // Reveal the normal option only after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLotteryNormal.setVisibility(View.VISIBLE);
            }
        }, 1000);

        mLotteryVip = root.findViewById(R.id.lottery_vip);
        mLotteryClose = root.findViewById(R.id.lottery_close);

        mLotteryNormal.setOnClickListener(new NormalClickListener(this));

        mLotteryVip.setOnClickListener(new VipClickListener(this));

        mLotteryClose.setOnClickListener(new CloseClickListener(this));

    }

    public void initViewNew(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_vip_new, null);
        setContentView(root);

        // With both disabled, neither the back key nor a tap outside closes the dialog, so the
        // user leaves through the buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mLotteryNormal = root.findViewById(R.id.lottery_normal);
        // Reveal the normal option only after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-argument Handler posts to the Looper of the thread that built the dialog,
                // so this runs there after 1000 ms.
                mLotteryNormal.setVisibility(View.VISIBLE);
            }
        }, 1000);

        mLotteryVip = root.findViewById(R.id.lottery_vip);
        mLotteryClose = root.findViewById(R.id.lottery_close);

        mLotteryNormal.setOnClickListener(new NormalClickListenerNew(this));

        mLotteryVip.setOnClickListener(new VipClickListenerNew(this));

        mLotteryClose.setOnClickListener(new CloseClickListenerNew(this));

    }

    /**
     * Callbacks for the user's choice; CloseClickListenerNew also reports a close through
     * onLotteryNormal.
     */
    public interface OnLotteryClickListener {
        void onLotteryNormal();

        void onLotteryVip();
    }

    public void setOnLotteryClickListener(OnLotteryClickListener listener) {
        this.mListener = listener;
    }

}

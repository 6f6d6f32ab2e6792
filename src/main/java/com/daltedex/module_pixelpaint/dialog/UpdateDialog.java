/*
 * Shows a non-cancelable, centered update notice whose layout is inflated and bound in the
 * constructor, so setText can fill the content before show. onCreate sizes the window to thirteen
 * twentieths of the display width and a height from Util.dip2px of 240. The close button's
 * listener calls dismiss, and the override then notifies the optional ClickListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.Util;

public class UpdateDialog extends Dialog {
    private TextView close;
    private TextView tvContent;

    private ClickListener listener;

    public UpdateDialog(Context context) {
        this(context, 0);
    }

    public UpdateDialog(Context context, int themeResId) {
        // The style is always R.style.dialog_ad; themeResId has no effect.
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); //获取对话框当前的参数值
        lp.height = Util.dip2px(getContext(), 240.0f);
        // For a 1080 px wide display the width is 1080 * 13.0 / 20.0 = 702 px.
        lp.width = (int) (d.getWidth() * 13.0 / 20.0); //宽度为屏幕13/20
        getWindow().setAttributes(lp);
    }

    private void initDialog(Context context) {
        int res = R.layout.dialog_home_update;
        View mRoot = LayoutInflater.from(context).inflate(res, null);
        setContentView(mRoot);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        close = mRoot.findViewById(R.id.close_btn);
        tvContent = mRoot.findViewById(R.id.tv_content);

        close.setOnClickListener(new UpdateDialogCloseListener(this));
    }

    public void setText(String text) {
        tvContent.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is dismissed, on every dismiss call, and only once setListener has
        // supplied a listener.
        if (listener != null) {
            listener.dismiss();
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }


    public interface ClickListener {
        void dismiss();
    }
}

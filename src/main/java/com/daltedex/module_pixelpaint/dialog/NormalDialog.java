/*
 * Shows a centered confirmation dialog with a tip line and cancel and confirm buttons, and reports
 * the user's choice to an onListener. The constructor inflates the layout and attaches
 * CancelClickListener and ConfirmClickListener. Those handlers read the public listener field at
 * click time and call onCancel or onComnfirm with this dialog; neither handler dismisses the
 * dialog itself. Builder collects a title and a listener, then constructs, configures and shows
 * the dialog in one call.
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

public class NormalDialog extends Dialog {
    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView tvTitle;
    public String title;
    public onListener listener;

    public int mStyle;

    public NormalDialog(Context context) {
        this(context, 0);
    }

    /**
     * The layout is inflated here rather than in onCreate, so setTitle and setListener work on a
     * dialog that has not been shown yet.
     */
    public NormalDialog(Context context, int style) {
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The height is fixed at 160dp, and the width is 65% of the display width. For example, a
        // display 1080 px wide gives 1080*13/20 = 702 px; multiplying before dividing keeps
        // integer division from truncating the fraction to zero.
        layoutParams.height = Util.dip2px(getContext(), 160.0f);
        layoutParams.width = display.getWidth() * 13 / 20;
        getWindow().setAttributes(layoutParams);

    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        cancelBtn = (TextView) view.findViewById(R.id.cancel);
        confirmBtn = (TextView) view.findViewById(R.id.confirm);
        tvTitle = (TextView) view.findViewById(R.id.tv_tips);
        // The click listeners keep this dialog rather than the current listener, so a listener set
        // later with setListener is still reached.
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and writes into the layout's tip text
     * view, not the window title; String arguments, as in Builder.show, select this overload.
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void onCancel(Dialog dialog);

        void onComnfirm(Dialog dialog);
    }

    public static class Builder{
        public onListener mlistener;
        public String mTitle;
        public Context mContext;

        public int mStyle;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int style) {
            mContext = context;
            mStyle = style;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setListener(onListener listener) {
            mlistener = listener;
            return this;
        }

        public NormalDialog show() {
            NormalDialog dialog = new NormalDialog(mContext);
            dialog.setListener(mlistener);
            dialog.setTitle(mTitle);
            dialog.show();
            return dialog;
        }

    }
}

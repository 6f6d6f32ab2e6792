/*
 * Shows a non-cancelable privacy-policy prompt whose layout is inflated and wired in the
 * constructor, then sized in onCreate to a centered window five sixths of the display width. Three
 * listener classes handle its taps: the privacy and agreement links open web pages without
 * dismissing, and the accept button dismisses it. The overridden dismiss then calls the optional
 * CloseListener, so a caller that wants to know when the prompt closed must register one before
 * that happens.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class PolicyAskDialog extends Dialog {
    ImageView mAcceptBtn;
    TextView mPrivacy;
    TextView mUser;

    Context mContext;
    CloseListener closeListener;

    public PolicyAskDialog(Context context) {
        this(context, 0);
    }

    /**
     * The style is always R.style.dialog_ad; the themeResId argument has no effect on it.
     */
    public PolicyAskDialog(Context mContext, int themeResId) {
        super(mContext, R.style.dialog_ad);
        this.mContext = mContext;
        // The views are bound here rather than in onCreate, so the listeners are in place as soon
        // as the object exists.
        this.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); //获取对话框当前的参数值
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For a 1080 px wide display the width is 1080 * 15.0 / 18.0 = 900 px; the cast drops any
        // fraction.
        lp.width = (int) (d.getWidth() * 15.0 / 18.0); //宽度为屏幕15/18
        getWindow().setAttributes(lp);
    }

    private void init() {
        int res = R.layout.dialog_layout_policy_ask;
        View mRoot = LayoutInflater.from(mContext).inflate(res, null);
        setContentView(mRoot);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mPrivacy = mRoot.findViewById(R.id.click_privacy_policy);
        mUser = mRoot.findViewById(R.id.click_user_agreement);
        mAcceptBtn = mRoot.findViewById(R.id.click_accept);
        mAcceptBtn.setOnClickListener(new PolicyAskAcceptListener(this));
        mPrivacy.setOnClickListener(new PolicyAskPrivacyListener(this));
        mUser.setOnClickListener(new PolicyAskAgreementListener(this));
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is gone; closeListener stays null until setCloseListener is
        // called.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public interface CloseListener {
        void onClose();
    }
}

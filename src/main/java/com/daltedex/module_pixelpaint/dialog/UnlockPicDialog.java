/*
 * Shows a non-cancelable picture-unlock dialog built in the constructor and sized in onCreate to a
 * centered window 80 percent of the display width. The close and unlock views get listener objects
 * that read this dialog's package-private callback fields at tap time, so callbacks set after
 * construction still take effect. The unlock tap only forwards to listener and leaves the dialog
 * open. The close tap forwards to closeClickListener, dismisses, then hands off to LotteryHelper.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;

public class UnlockPicDialog extends Dialog {

    private View unLockBtn;
    private ImageCardView iv;
    private ImageView close;
    private LinearLayout nextHint;

    /**
     * Both callbacks may be null; the listener classes check before calling, so an unset one makes
     * that tap skip the callback.
     */
    ClickListener listener;
    ClickListener closeClickListener;

    public UnlockPicDialog(Context context) {
        this(context, 0);
    }

    public UnlockPicDialog(Context context, int themeResId) {
        // The style is always R.style.dialog_ad, whatever themeResId is passed.
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); //获取对话框当前的参数值
        // The height is Util.dip2px applied to 240 + 124 = 364.
        lp.height = Util.dip2px(getContext(), 240.0f + 124.0f);
        // For a 1080 px wide display this gives 1080 * 0.8 = 864 px, truncated by the cast.
        lp.width = (int) (d.getWidth() * 0.8); //宽度为屏幕4/5
        getWindow().setAttributes(lp);
    }

    private void initDialog(Context context) {
        int res = R.layout.dialog_unlolck;
        View mRoot = LayoutInflater.from(context).inflate(res, null);
        setContentView(mRoot);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        close = mRoot.findViewById(R.id.close);
        unLockBtn = mRoot.findViewById(R.id.iv_unlock);
        iv = mRoot.findViewById(R.id.iv);
        nextHint = mRoot.findViewById(R.id.no_more_hint);

        close.setOnClickListener(new UnlockPicCloseListener(this));
        unLockBtn.setOnClickListener(new UnlockPicUnlockListener(this));
    }

    /**
     * Calls ImageCardView's setId(String), not the int view id setter; it works before show
     * because the views are bound in the constructor.
     */
    public void setId(String id) {
        iv.setId(id);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setCloseClickListener(ClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void showNextHint(boolean isShow) {
        // A layout without no_more_hint leaves nextHint null, and the call is then ignored.
        if (nextHint != null) {
            nextHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public interface ClickListener {
        void onClick(View view);
    }
}

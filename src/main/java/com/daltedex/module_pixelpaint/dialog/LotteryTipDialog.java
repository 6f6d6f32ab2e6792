/*
 * Shows a fixed-width, non-cancelable lottery tip dialog with a message, an action button whose
 * label reflects the remaining chance count, and a close icon. While the dialog is built it also
 * requests an info-flow ad and places it into the layout once it arrives. Pressing either button
 * dismisses the dialog and then notifies an optional callback. Dismissal also tears down the ad
 * helper.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.Util;

public class LotteryTipDialog extends Dialog {
    Context mContext;
    private String mContent;
    private String mAct;
    private TextView btn;
    ImageView mInfoFlowView;
    ConstraintLayout mInfoFlowContainer;
    FrameLayout mAdView;
    InfoFlowAdHelper mInfoFlowAdHelper;

    public interface callback {
        void onAction();

        void onClose();
    }

    /**
     * Delegates with type 0; the type argument is not read by the other constructor.
     */
    public LotteryTipDialog(Context context, String s, String text, int remainTime) {
        this(context, 0, s, text, remainTime);
    }

    public LotteryTipDialog(Context context, int type, String s, String text, int remainTime) {
        super(context, R.style.dialog_ad);
        mContent = s;
        mAct = text;
        mContext = context;
        // The helper must exist before initDialog runs, because initDialog ends in showInfoFlowAd,
        // which dereferences it.
        mInfoFlowAdHelper = new InfoFlowAdHelper(context, Constants.AD_LOTTERY_PRIZE_DIALOG_TU);
        initDialog(context, remainTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window and sets its width to 280dp converted to pixels; the height is left
        // as the window already has it.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = Util.dip2px(getContext(), 280.0F);
        getWindow().setAttributes(attributes);
    }

    /**
     * Picks the button label from num: -2 shows the action text from the constructor, -1 a
     * watch-video prompt, 0 one of two texts chosen by LotteryHelper task completion, and any
     * other value, such as 3 or even -5, the remaining-count text built with that number.
     */
    public void updateActionButton(int num) {
        if (num == -2) {
            btn.setText(mAct);
        } else if (num == -1) {
            btn.setText("看视频抽1次");
        } else if (num == 0) {
            if (LotteryHelper.get().isCompleteAllTask()) {
                btn.setText("当前剩余0次机会");
            } else {
                btn.setText("机会不足,去做任务");
            }
        } else {
            btn.setText("当前剩余" + num + "次机会");
        }
    }

    private void initDialog(Context context, int remainTime) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_tip, null);
        setContentView(view);
        // With both cancel paths off, only the two buttons close the dialog, so one callback
        // method runs on every user close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView close = view.findViewById(R.id.close);
        TextView text = view.findViewById(R.id.text);
        btn = view.findViewById(R.id.btn_act);
        mInfoFlowView = view.findViewById(R.id.lottery_ad);
        mInfoFlowContainer = view.findViewById(R.id.ad_container);
        mAdView = view.findViewById(R.id.adview);
        // Runs after btn is looked up, since updateActionButton writes to it.
        updateActionButton(remainTime);
        text.setText(mContent);
        // Dismissing first also destroys the ad helper before the callback runs.
        btn.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onAction();
            }
        });
        close.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onClose();
            }
        });
        // The ad request starts during construction, usually before show(), which is why the
        // callbacks check isShowing().
        showInfoFlowAd();
    }

    private void showInfoFlowAd() {
        mInfoFlowAdHelper.setCallback(new InfoFlowAdHelper.ICallback() {
            @Override
            public void onVideoSuccess(final AD ad, View adView) {
                // The ad can arrive after the dialog closed or the activity ended; then the result
                // is ignored.
                if (ContextUtil.activityIsAlive(mContext) && isShowing()) {
                    mInfoFlowContainer.setVisibility(View.VISIBLE);
                    if (ad.getRaw() instanceof TTFeedAd) {
                        // Only type 1 feed ads are inserted; other types still make the container
                        // visible but add no view.
                        if (ad.getType() == 1) {
                            mAdView.setVisibility(View.VISIBLE);
                            final TTFeedAd ttFeedAd = (TTFeedAd) ad.getRaw();
                            View adView_toutiao = ttFeedAd.getAdView();
                            ViewParent adParent = adView_toutiao.getParent();
                            // detach the feed view from any previous parent before re-adding it
                            if (adParent instanceof ViewGroup && adParent != null) {
                                ((ViewGroup) adParent).removeView(ttFeedAd.getAdView());
                            }
                            // Clears any earlier ad so the container holds one view.
                            mAdView.removeAllViews();
                            mAdView.addView(ttFeedAd.getAdView());
                            mAdView.setOnClickListener(v -> mInfoFlowAdHelper.click(mAdView, ad));
                            // Reports the impression for the view now on screen.
                            mInfoFlowAdHelper.expose(mAdView, ad);
                        }
                    }
                }
            }

            @Override
            public void onImageSuccess(final AD ad) {
                if (ContextUtil.activityIsAlive(mContext) && isShowing()) {
                    mInfoFlowContainer.setVisibility(View.VISIBLE);
                    // Glide loads the image URL asynchronously into the image slot.
                    Glide.with(mContext).load(ad.getImageUrl()).into(mInfoFlowView);
                    mInfoFlowView.setVisibility(View.VISIBLE);
                    mInfoFlowView.setOnClickListener(v -> mInfoFlowAdHelper.click(mInfoFlowView, ad));
                    mInfoFlowAdHelper.expose(mInfoFlowView, ad);
                }
            }
        });
        // Called after setCallback so a result is never delivered without a listener.
        mInfoFlowAdHelper.fetchAd();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The helper is released on every dismiss, whether from a button or from external code.
        if (mInfoFlowAdHelper != null) {
            mInfoFlowAdHelper.onDestroy();
        }
    }

    /**
     * Optional; both click handlers skip notification when it is null.
     */
    callback mCallback;

    public void setCallBack(callback callBack) {
        mCallback = callBack;
    }
}

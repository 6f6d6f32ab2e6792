/*
 * Shows a lottery prize: an image, a text, an optional phone-fragment count, an action button
 * whose label reflects the remaining draws, and an info-flow ad slot. The constructor builds the
 * whole view and starts the ad request. AdCallback fills the ad slot only while the dialog is
 * showing. The click listeners close the dialog through dismiss, which also destroys the ad
 * helper. The action button then calls OnLotteryResultListener.onBtnClick.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.util.Util;

public class LotteryPrizeDialog extends Dialog
{
    /**
     * These package-private fields (context, listener, ad helper) are read directly by AdCallback
     * and the click listeners.
     */
    Context mContext;
    private TextView mAwardTv;
    private TextView mSuiPianTv;
    private int mDrawable;
    private String mText;
    private float mSuiPian;
    OnLotteryResultListener mListener;
    InfoFlowAdHelper adHelper;
    public LotteryPrizeDialog(Context context, int drawable, String text, float suiPian, int freeCount, boolean donePaint)
    {
        // Delegates with type 0.
        this(context, 0, drawable, text, suiPian, freeCount, donePaint);
    }

    public LotteryPrizeDialog(Context context, int type, int drawable, String text, float suiPian, int freeCount, boolean donePaint)
    {
        super(context, R.style.dialog_ad);
        mContext = context;
        // Fields are stored before initDialog because it reads mSuiPian, mText and mDrawable; the
        // ad helper must exist too, since initDialog sets its callback and fetches.
        mDrawable = drawable;
        mText = text;
        mSuiPian = suiPian;
        adHelper =new InfoFlowAdHelper(context, Constants.AD_LOTTERY_PRIZE_DIALOG_TU);
        initDialog(context, freeCount, donePaint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Fixed 352 by 568 dp window, converted to pixels for the current context.
        windowParams.height = Util.dip2px(getContext(), 568);
        windowParams.width = Util.dip2px(getContext(), 352);
        getWindow().setAttributes(windowParams);
    }

    /**
     * Sets the action label from the draw count; mAwardTv must already be found, which initDialog
     * does before calling this.
     */
    public void updateActionButton(int count, boolean complete)
    {
        // For -1 the label depends on complete: the other-tasks text when true, the
        // watch-a-video-for-one-draw text when false.
        if (count == -1)
        {
            if (complete)
                mAwardTv.setText("完成其他任务可抽奖");
            else
                mAwardTv.setText("看视频抽1次");
        } else if (count == 0)
        {
            // With no draws left, LotteryHelper decides whether the label shows zero remaining or
            // prompts the user to do tasks.
            if (LotteryHelper.get().isCompleteAllTask())
                mAwardTv.setText("当前剩余0次机会");
            else
                mAwardTv.setText("机会不足,去做任务");
        } else
        {
            // Any other count is shown as a number, e.g. 3 gives "当前剩余3次机会"; negatives other than
            // -1 also land here.
            mAwardTv.setText("当前剩余" + count + "次机会");
        }
    }

    private void initDialog(Context context, int freeCount, boolean complete)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize, null);
        setContentView(view);
        // Back presses and outside touches don't close the dialog, so every close goes through a
        // button and the dismiss override.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView btnClose = view.findViewById(R.id.btn_act);
        ImageView img = view.findViewById(R.id.img);
        TextView text = view.findViewById(R.id.tv_prize);
        mSuiPianTv = view.findViewById(R.id.suipian_count);
        // A zero or negative fragment count hides the text, and INVISIBLE keeps its space in the
        // layout.
        if (mSuiPian > 0)
        {
            mSuiPianTv.setText("手机碎片*" + (mSuiPian));
            mSuiPianTv.setVisibility(View.VISIBLE);
        } else
        {
            mSuiPianTv.setVisibility(View.INVISIBLE);
        }
        mAwardTv = view.findViewById(R.id.btn_award);
        updateActionButton(freeCount, complete);
        mAwardTv.setOnClickListener(new AwardClickListener(this));
        // Looked up on the dialog rather than on view, which works because setContentView has
        // already run.
        ImageView adImage = findViewById(R.id.adimage);
        FrameLayout adView = findViewById(R.id.adview);
        RelativeLayout adViewContainer = findViewById(R.id.adviewcontainer);
        // The ad slot stays hidden until AdCallback gets a usable ad.
        adViewContainer.setVisibility(View.GONE);

        text.setText(mText);
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        btnClose.setOnClickListener(new DismissClickListener(this));
        // The callback is set before fetchAd so the request already has its receiver.
        AdCallback cb = new AdCallback(this, adViewContainer, adView, adImage);
        adHelper.setCallback(cb);
        adHelper.fetchAd();
    }

    @Override
    public void dismiss()
    {
        // Every dismiss destroys the ad helper, and isShowing then turns false, so AdCallback
        // ignores later results.
        super.dismiss();
        if (adHelper != null)
        {
            adHelper.onDestroy();
        }
    }

    public void setOnLotteryClickListener(OnLotteryResultListener listener)
    {
        // May stay null; AwardClickListener checks before calling.
        this.mListener = listener;
    }

    public interface OnLotteryResultListener
    {
        void onBtnClick();
    }
}

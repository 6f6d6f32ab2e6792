/*
 * A modal dialog that grants a game prop in exchange for watching a rewarded video, or unlocks a
 * timed award multiplier through a second video. The constructor inflates the layout and wires two
 * RewardVideoAdHelper instances, each with its own callback. switchUI picks the visible buttons
 * from the state of the shared DoubleAwardManager timer. A finished or closed prop video grants
 * the prop through GamePropsCountHelper and dismisses the dialog. A finished or closed bonus video
 * starts the multiplier and a new timer round, and switches to the countdown view, which reverts
 * when the timer finishes.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardCountDownListener;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardManager;

import java.util.List;

public class MorePropsDialog extends Dialog {

    private ImageView mImgClickToClose;
    private ImageView mImgPropertyIcon;
    private LinearLayout mTvClickToClaimProp;
    private RelativeLayout mTvClickToDoubleAward, mTvClickToFourAward;
    private TextView mCountDownText;

    private boolean isInDoubleMode;

    private Activity mContext;
    private int mPropType;
    private DoubleAwardManager mTimeManager;

    RewardVideoAdHelper getPropAdHelper;
    RewardVideoAdHelper doubleAwardAdHelper;

    /**
     * Registered with the shared timer only while double mode is shown. Each tick rewrites the
     * countdown label. On finish it switches back to the normal buttons and resets the multiplier
     * held by GamePropsCountHelper.
     */
    private DoubleAwardCountDownListener countDownListener = new DoubleAwardCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mCountDownText != null) {
                mCountDownText.setText(getProgressText(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            switchUI(false);
            GamePropsCountHelper.getInstance().resetAwardMulti();
        }
    };

    /**
     * Turns the remaining milliseconds into text with DateUtil.parseCountDownInSec and inserts it
     * into the prop_is_in_double string resource.
     */
    private String getProgressText(long time) {
        return String.format(mContext.getResources().getString(R.string.prop_is_in_double),
                DateUtil.parseCountDownInSec(time));
    }

    /**
     * Only types 0 and 4 get a specific big icon in init; any other type keeps whatever image the
     * layout provides.
     */
    public MorePropsDialog(Activity context, int type) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mPropType = type;
        mTimeManager = DoubleAwardManager.getInstance();
        // init runs here rather than in onCreate, so the content view, helpers and button mode are
        // all set up before show is ever called.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window and sizes it to 80% of the screen width, with the height wrapping the
        // content. For example, a 1080 px wide display gives (int) (1080 * 0.8) = 864 px.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(params);
    }

    private void init() {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_more_props, null));
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the back key and outside taps do nothing. The dialog closes
        // only through the close image or a prop video callback.
        setCancelable(false);
        mImgClickToClose = (ImageView) findViewById(R.id.img_click_to_close);
        mImgPropertyIcon = (ImageView) findViewById(R.id.img_property_icon);
        mTvClickToClaimProp = (LinearLayout) findViewById(R.id.tv_click_to_claim_prop);
        mTvClickToDoubleAward = (RelativeLayout) findViewById(R.id.tv_click_to_double_award);
        mTvClickToFourAward = (RelativeLayout) findViewById(R.id.tv_click_to_four_award);
        mCountDownText = (TextView) findViewById(R.id.count_down_text);
        // The two helpers use different ad placement constants. Their results come back
        // asynchronously through the matching callback fields below.
        getPropAdHelper = new RewardVideoAdHelper(mContext, Constants.AD_REWARD_PROPERTY_TU);
        doubleAwardAdHelper = new RewardVideoAdHelper(mContext, Constants.AD_DOUBLE_AWARD_TU);
        getPropAdHelper.setCallback(getPropAdCallback);
        doubleAwardAdHelper.setCallback(doubleStartAdCallback);
        if (mPropType == 0) {
            mImgPropertyIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.popup_daoju_penqian_big_icon));
        } else if (mPropType == 4) {
            mImgPropertyIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.popup_daoju_youqitong_big_icon));
        }
        // DoubleAwardManager is a singleton, so a round started from an earlier dialog still
        // counts. In that case the dialog opens straight into countdown mode.
        switchUI(mTimeManager.isTimerRunning());
        mImgClickToClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_close_click", 1);
            }
        });
    }

    // Double mode shows the four-times button with a countdown; otherwise the claim and double buttons.
    private void switchUI(boolean doubleMode) {
        if (doubleMode) {
            isInDoubleMode = true;
            mTvClickToClaimProp.setVisibility(View.GONE);
            mTvClickToDoubleAward.setVisibility(View.GONE);
            mTvClickToFourAward.setVisibility(View.VISIBLE);
            mCountDownText.setVisibility(View.VISIBLE);
            // The four-times button reuses claimPropClickListener, so in double mode it plays the
            // same prop video as the normal claim button.
            mTimeManager.addCountDownListener(countDownListener);
            mTvClickToFourAward.setOnClickListener(claimPropClickListener);
        } else {
            isInDoubleMode = false;
            mTvClickToClaimProp.setVisibility(View.VISIBLE);
            mTvClickToDoubleAward.setVisibility(View.VISIBLE);
            mTvClickToFourAward.setVisibility(View.GONE);
            mCountDownText.setVisibility(View.GONE);
            // Removing the listener stops ticks from updating a label that is now hidden.
            mTimeManager.removeCountDownListener(countDownListener);
            mTvClickToClaimProp.setOnClickListener(claimPropClickListener);
            mTvClickToDoubleAward.setOnClickListener(clickToDoubleListener);
        }
    }

    private View.OnClickListener claimPropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click only starts the video. The prop is granted later in getPropAdCallback.
            getPropAdHelper.startRewardAD(v, null);
            StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_get_btn_click", 1);
        }
    };

    private View.OnClickListener clickToDoubleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doubleAwardAdHelper.startRewardAD(v, null);
            StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_double_btn_click", 1);
        }
    };

    private IVideoRewardCallback getPropAdCallback = new IVideoRewardCallback() {
        @Override
        public void onVideoFull(View v, List rewardItem) {
            // Grants a prop of this dialog's type. dismiss is wrapped in try/catch so that an
            // exception from the window cannot stop the tool refresh and the interstitial that
            // follow.
            GamePropsCountHelper.getInstance().sendAwardProp(mPropType, 101);
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tool bar is refreshed only when the host is a DrawActivity that is still alive;
            // other hosts skip it.
            if (mContext instanceof DrawActivity && ContextUtil.activityIsAlive(mContext)) {
                ((DrawActivity) mContext).refreshToolView();
            }
            InteractionAdHelper.startInteractionAd(mContext, Constants.AD_BACKUP_INTERACTION_AD);
        }

        // On failure nothing is granted and the dialog stays open, so the user can try again.
        @Override
        public void onVideoFailed(View v, List rewardItem) {

        }

        @Override
        public void onVideoClosed(View v, List rewardItem) {
            // Closing the video grants the same prop as a full watch, but no interstitial ad
            // follows.
            GamePropsCountHelper.getInstance().sendAwardProp(mPropType, 101);
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mContext instanceof DrawActivity && ContextUtil.activityIsAlive(mContext)) {
                ((DrawActivity) mContext).refreshToolView();
            }
        }
    };

    private IVideoRewardCallback doubleStartAdCallback = new IVideoRewardCallback() {
        @Override
        public void onVideoFull(View v, List rewardItem) {
            // The multiplier and the new timer round start before switchUI, so the countdown
            // listener attaches to the fresh round. The dialog stays open and shows the four-times
            // button.
            GamePropsCountHelper.getInstance().startDoubleAward();
            mTimeManager.startNewRound();
            switchUI(true);
            InteractionAdHelper.startInteractionAd(mContext, Constants.AD_BACKUP_INTERACTION_AD);
        }

        @Override
        public void onVideoFailed(View v, List rewardItem) {

        }

        @Override
        public void onVideoClosed(View v, List rewardItem) {
            // Same as a full watch except that no interstitial ad is shown.
            GamePropsCountHelper.getInstance().startDoubleAward();
            mTimeManager.startNewRound();
            switchUI(true);
        }
    };

    @Override
    public void dismiss() {
        // The prop callbacks also reach this method. Besides closing the window, it detaches the
        // countdown listener from the shared timer and releases both ad helpers. A new dialog
        // creates fresh helpers in init.
        super.dismiss();
        if (mTimeManager != null && countDownListener != null) {
            mTimeManager.removeCountDownListener(countDownListener);
        }
        if (getPropAdHelper != null) {
            getPropAdHelper.onDestroy();
        }
        if (doubleAwardAdHelper != null) {
            doubleAwardAdHelper.onDestroy();
        }
    }

    @Override
    public void show() {
        // Records a show event each time the dialog is displayed.
        super.show();
        StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_show", 1);
    }

}

/*
 * A clickable badge that lets the user watch a reward video to start or extend a timed
 * double-award round, whose countdown is held by the shared DoubleAwardManager singleton. A click
 * either opens a confirm dialog or starts the video directly, depending on whether a round is
 * active and which dialog has already been shown. A finished or closed video calls startNewRound,
 * which tells both the manager and GamePropsCountHelper. The host must call resumeTimer so this
 * view receives ticks, pauseTimer to pause the shared timer, and clearTimer to detach the view and
 * release the ad helper.
 */
package com.daltedex.module_pixelpaint.view.double_award;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;

import java.util.List;

/**
 * 双倍buff按钮
 */

public class DoubleAwardTreasureView extends FrameLayout {

    private static final long ONE_ROUND_TIME_IN_MILLS = 180000L;// 一次补偿3分钟
    private static final long SEC_INTERVAL_MILLS = 1 * 1000;
    /**
     * 180000 / 1000 gives 180, the round length in seconds, which fills the append button text in
     * the second dialog.
     */
    private static final int ONE_ROUND_TIME_IN_SECS = (int) (ONE_ROUND_TIME_IN_MILLS / SEC_INTERVAL_MILLS);
    private Context mContext;
    private TextView mCountdownText;
    private View rootView;
    ImageView playIcon;
    RewardVideoAdHelper adHelper;
    /**
     * Set true once the first-round dialog has been shown and never reset outside init; after
     * that, clicks with no active round start the video without asking.
     */
    boolean showFirstDialog;
    /**
     * Set true once the append dialog has been shown; after that, clicks during an active round
     * start the video directly.
     */
    boolean showSecondDialog;


    public DoubleAwardTreasureView(Context context) {
        this(context, null);
    }

    public DoubleAwardTreasureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleAwardTreasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        rootView = inflate(mContext, R.layout.item_double_award_treasure, this);
        mCountdownText = (TextView) rootView.findViewById(R.id.count_down_timer);
        playIcon = (ImageView) rootView.findViewById(R.id.play_icon);
        mCountdownText.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        showFirstDialog = false;
        showSecondDialog = false;
        // Each view owns its own ad helper, and clearTimer destroys it.
        adHelper = new RewardVideoAdHelper(mContext, Constants.AD_DOUBLE_AWARD_TU);
        adHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View v, List rewards) {
                // Closing the video and reaching its full state both start a round, so the reward
                // is granted either way; a failed video grants nothing.
                startNewRound();
            }

            @Override
            public void onVideoFull(View v, List rewards) {
                startNewRound();
                // After a fully watched video, an interaction ad is also opened from the activity
                // that hosts this view.
                InteractionAdHelper.startInteractionAd(ContextUtil.getActivityFromView(DoubleAwardTreasureView.this), Constants.AD_BACKUP_INTERACTION_AD);
            }

            @Override
            public void onVideoFailed(View v, List rewards) {

            }
        });
        rootView.setOnClickListener(clickListener);
    }

    private void startNewRound() {
        DoubleAwardManager.getInstance().startNewRound();
        GamePropsCountHelper.getInstance().startDoubleAward();
    }

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A positive remaining time means a round is active, so a further video extends it
            // rather than starting the first one.
            long countdownSpan = DoubleAwardManager.getInstance().getRemainTime();
            if (countdownSpan > 0){
                if (showSecondDialog){
                    if (adHelper != null) {
                        adHelper.startRewardAD(v, null);
                    }
                    if (playIcon != null){
                        playIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The dialog picks its layout from isTimerRunning, not from this remaining
                    // time, so the two checks can disagree.
                    showConfirmDialog(DoubleAwardManager.getInstance().getRemainTime());
                }
            }else{
                if (showFirstDialog){
                    if (adHelper != null) {
                        adHelper.startRewardAD(v, null);
                    }
                    if (playIcon != null){
                        // With no active round, the play icon stays visible only if the append
                        // dialog was shown earlier.
                        playIcon.setVisibility(showSecondDialog ? View.VISIBLE : View.GONE);
                    }
                }else {
                    showConfirmDialog(DoubleAwardManager.getInstance().getRemainTime());
                }
            }
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_doublebuff_click", 1);
        }
    };

    /**
     * Ticks drive the badge countdown; on finish the badge shows the play icon again and the award
     * multiplier is reset. It is registered only in resumeTimer.
     */
    private DoubleAwardCountDownListener viewCountDownListener = new DoubleAwardCountDownListener() {
        @Override
        public void onTick(long remainTime) {
            if (mCountdownText != null) {
                mCountdownText.setVisibility(View.VISIBLE);
            }
            setCountDownText(DateUtil.parseCountdown(remainTime, false));
        }

        @Override
        public void onFinish() {
            if (mCountdownText != null){
                mCountdownText.setVisibility(View.GONE);
            }
            if (playIcon != null){
                playIcon.setVisibility(View.VISIBLE);
            }
            GamePropsCountHelper.getInstance().resetAwardMulti();
        }
    };

    private void setCountDownText(String countDown){
        if (mCountdownText != null){
            mCountdownText.setText(countDown);
        }
    }
    
    final void showConfirmDialog(final long remainTime){
        // Skips the dialog when the activity is no longer alive, because a dialog cannot be
        // attached to a dead activity.
        if (!ContextUtil.activityIsAlive(mContext)){
            return;
        }

        final boolean timerRunning = DoubleAwardManager.getInstance().isTimerRunning();

        //弹出框UI
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View confirm_root = inflater.inflate(R.layout.dialog_double_award, null);
        final View start = confirm_root.findViewById(R.id.start_play);
        final TextView startText = (TextView) confirm_root.findViewById(R.id.start_text);
        final TextView hintText = (TextView) confirm_root.findViewById(R.id.hint_text);
        final View remainHint = confirm_root.findViewById(R.id.remain_hint);
        final ProgressBar progressBar = (ProgressBar) confirm_root.findViewById(R.id.remain_progress);
        final TextView progressText = (TextView) confirm_root.findViewById(R.id.progress_text);
        ImageView closeBtn = (ImageView) confirm_root.findViewById(R.id.close_btn);

        final Dialog dialog = DialogManager.buildBaseDialog(mContext, confirm_root, null);
        // Outside touches and back presses cannot dismiss the dialog, so it only closes through
        // the close or start buttons, and each of those sets the play icon.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (timerRunning){
            //弹第二次ui
            showSecondDialog = true;
            remainHint.setVisibility(View.VISIBLE);
            // getProgress treats the time as a share of the next whole multiple of a round; for
            // example, 240000 ms remaining gives 66.
            progressBar.setProgress(getProgress(remainTime));
            progressText.setText(String.format(mContext.getResources().getString(R.string.double_progress_text), DateUtil.parseCountdown(remainTime, false)));
            hintText.setText(getResources().getString(R.string.double_props_desc_plus));
            startText.setText(String.format(mContext.getResources().getString(R.string.double_progress_start), ONE_ROUND_TIME_IN_SECS));
            // Keeps the open dialog's bar and text in step with the shared countdown, using the
            // views captured from this dialog.
            final DoubleAwardCountDownListener dialogListener = new DoubleAwardCountDownListener() {
                @Override
                public void onTick(long remainTime) {
                    progressBar.setProgress(getProgress(remainTime));
                    progressText.setText(getProgressText(remainTime));
                }

                @Override
                public void onFinish() {
                    // Shows an empty bar and a zero countdown once the round ends while the dialog
                    // is still open.
                    progressBar.setProgress(getProgress(0));
                    progressText.setText(getProgressText(0));
                }
            };
            DoubleAwardManager.getInstance().addCountDownListener(dialogListener);
            // Removes the dialog listener on dismiss, so the manager no longer updates views of a
            // closed dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DoubleAwardManager.getInstance().removeCountDownListener(dialogListener);
                }
            });
        }else{
            //弹第一次ui
            showFirstDialog = true;
            hintText.setText(getResources().getString(R.string.double_props_desc));
            remainHint.setVisibility(View.GONE);
            startText.setText(mContext.getResources().getString(R.string.double_props_start));
        }

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (playIcon != null){
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (adHelper != null) {
                    adHelper.startRewardAD(v, null);
                }
                if (playIcon != null){
                    // timerRunning is captured when the dialog opens, so the icon and the recorded
                    // stat reflect the state at that moment.
                    playIcon.setVisibility(timerRunning ? View.VISIBLE : View.GONE);
                }
                if (timerRunning){
                    StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_doublebuff_180append", 1);
                }else{
                    StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_doublebuff_openconfirm", 1);
                }
            }
        });
    }

    private int getProgress(long remainTime){
        // Rounds the total up to the next multiple of 180000 strictly above the remaining time:
        // 240000 gives 1, then (1+1)*180000 = 360000, and 240000/360000 = 66 percent; exactly
        // 180000 gives 50 percent; 0 gives a total of 180000 and 0 percent.
        long allTime = ((int)(remainTime/ONE_ROUND_TIME_IN_MILLS)+1) * ONE_ROUND_TIME_IN_MILLS;
        // The float division keeps the fraction; the cast below truncates it to a whole percent
        // between 0 and 99.
        float progress = (float) remainTime / (float) allTime;
        return (int) (progress * 100);
    }

    private String getProgressText(long remainTime){
        return String.format(mContext.getResources().getString(R.string.double_progress_text), DateUtil.parseCountdown(remainTime, false));
    }

    /**
     * Call when the host is torn down; it detaches the view listener and destroys the ad helper.
     */
    public void clearTimer() {
        if (viewCountDownListener != null) {
            DoubleAwardManager.getInstance().removeCountDownListener(viewCountDownListener);
        }
        if (adHelper != null){
            adHelper.onDestroy();
        }
        // Nulling the listener makes later clearTimer calls skip the removal.
        viewCountDownListener = null;
    }

    public void pauseTimer() {
        // Only the shared timer is paused; the view listener stays registered with the manager.
        DoubleAwardManager.getInstance().pauseTimer();
    }

    public void resumeTimer() {
        // The listener is added before the timer resumes, so the first tick after resuming already
        // reaches this view.
        DoubleAwardManager.getInstance().addCountDownListener(viewCountDownListener);
        DoubleAwardManager.getInstance().resumeTimer();
    }

}

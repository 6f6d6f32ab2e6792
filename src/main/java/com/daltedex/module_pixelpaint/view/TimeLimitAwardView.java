/*
 * Shows a time-limited reward badge that cycles on its own. showCountDown picks a random prop and
 * shows its icon with a shaking animation and a 30-second countdown. When that countdown ends,
 * hideView hides the badge and starts a 30-second wait that calls showCountDown again. Each switch
 * cancels both timers, so only one runs at a time, and the loop continues until clearTimer.
 * showConfirmDialog builds the reward dialog, whose close and start buttons reach the listener
 * through TimeLimitAwardView$3 and TimeLimitAwardView$4.
 */
package com.daltedex.module_pixelpaint.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;

/**
 * 指定时间内获取时间限制奖励(如道具) 控件类
 */
public class TimeLimitAwardView extends FrameLayout {

    public interface ConfirmDialogClickListener {
        void onConfirm();
        void onCancel();
    }

    private static final long MIN_INTERVAL_MILLS = DateUtils.MINUTE_IN_MILLIS;
    private static final long HALF_MIN_INTERVAL_MILLS = DateUtils.MINUTE_IN_MILLIS / 2;
    private static final long SEC_INTERVAL_MILLS = DateUtils.SECOND_IN_MILLIS;

    private ImageView mIconView;
    private TextView mPropCountText;
    private TextView mCountdownText;
    private Context mContext;
    private CountDownTimer mShowTimer;
    private CountDownTimer mHideTimer;

    /**
     * Holds the prop picked by the latest showCountDown; getCurrentPropType reads it, and
     * getPropIconResId maps it to an icon.
     */
    private int mCurrentPropType = 0;
    /**
     * Selects the story-line random pool in showCountDown; setting it affects only the next pick,
     * not the icon already shown.
     */
    private boolean isStoryLine = false;

    public void setStoryLine(boolean storyLine) {
        isStoryLine = storyLine;
    }

    public TimeLimitAwardView(Context context) {
        this(context, null);
    }

    public TimeLimitAwardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLimitAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View rootView = inflate(mContext, R.layout.item_time_limit_award, this);
        mIconView = rootView.findViewById(R.id.treasure_icon);
        mCountdownText = rootView.findViewById(R.id.count_down_timer);
        mPropCountText = rootView.findViewById(R.id.prop_count);
    }

    public void showCountDown() {
        setVisibility(VISIBLE);

        // Cancelling both timers first keeps a repeated call, or a call from the hide timer's
        // onFinish, from leaving an older timer that would later hide or re-show the badge out of
        // turn.
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }

        if (mShowTimer != null) {
            mShowTimer.cancel();
        }

        mCountdownText.setVisibility(VISIBLE);
        if (isStoryLine) {
            mCurrentPropType = GameProps.getRandomPropForStoryLine();
        } else {
            mCurrentPropType = GameProps.getRandomProp();
        }
        setImageIcon(getPropIconResId(mCurrentPropType));
        shakeAnim();

        // Ticks roughly once a second over 30 seconds to update the countdown text, and onFinish
        // hands over to hideView, which restarts the cycle.
        mShowTimer = new CountDownTimer(HALF_MIN_INTERVAL_MILLS, SEC_INTERVAL_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(DateUtil.parseCountdown(millisUntilFinished, false));
            }

            @Override
            public void onFinish() {
                hideView();
            }
        };
        mShowTimer.start();
        StatRecorder.record(StatConst.MATRIX_PATH,
                "key_show_time_efficient_treasure_box", 1);
    }

    public void hideView() {
        setVisibility(GONE);

        if (mShowTimer != null) {
            mShowTimer.cancel();
        }

        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        // Stops the endless shake started by shakeAnim; without this the animation would keep
        // running on the hidden view.
        clearAnimation();

        // Its ticks do nothing; only onFinish matters, re-showing the badge with a freshly picked
        // prop after 30 seconds.
        mHideTimer = new CountDownTimer(HALF_MIN_INTERVAL_MILLS, SEC_INTERVAL_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showCountDown();
            }
        };
        mHideTimer.start();
    }

    /**
     * Cancels both timers and drops them, which ends the show/hide loop; a later showCountDown
     * starts it again.
     */
    public void clearTimer() {
        if (mShowTimer != null) {
            mShowTimer.cancel();
        }

        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        mShowTimer = null;
        mHideTimer = null;
    }

    public void setImageIcon(int resId) {
        if (mIconView != null) {
            mIconView.setImageDrawable(getResources().getDrawable(resId));
        }
    }

    public void setCountText(String countText) {
        if (mPropCountText != null) {
            mPropCountText.setText(countText);
        }
    }

    public int getCurrentPropType() {
        return mCurrentPropType;
    }

    private void setCountDownText(String countdown) {
        mCountdownText.setText(countdown);
    }

    /**
     * 图标震动动画
     */
    private void shakeAnim(){
        // Moves the badge between its place and 10 px to the left, 120 ms each way, reversing
        // forever, which gives a continuous jiggle until clearAnimation.
        TranslateAnimation translateAnim = new TranslateAnimation(0f,-10f,0f,0f);
        translateAnim.setInterpolator(new OvershootInterpolator());
        translateAnim.setDuration(120);
        translateAnim.setRepeatCount(Animation.INFINITE);
        translateAnim.setRepeatMode(Animation.REVERSE);

        startAnimation(translateAnim);
    }

    private int getPropIconResId(int propType) {
        // Types 0 to 4 each get an icon; any other value falls back to the same icon as type 4.
        switch (propType) {
            case 0:
                return R.drawable.daojishi_prop_penqiang;
            case 1:
                return R.drawable.daojishi_prop_mofabang;
            case 2:
                return R.drawable.daojishi_prop_tips;
            case 3:
                return R.drawable.daojishi_prop_suo;
            case 4:
                return R.drawable.daojishi_prop_youqitong;
            default:
                return R.drawable.daojishi_prop_youqitong;
        }
    }

    public void showConfirmDialog(ConfirmDialogClickListener listener) {
        // When ContextUtil.activityIsAlive reports false, no dialog is built and neither listener
        // method will be called.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_limit_prop, null);

        ImageView closeImg = view.findViewById(R.id.close_btn);
        View startBtn = view.findViewById(R.id.start_btn);

        Dialog dialog = DialogManager.buildBaseDialog(mContext, view, null);
        // A touch outside closes the dialog without either button's click handler running.
        dialog.setCanceledOnTouchOutside(true);

        StatRecorder.record(StatConst.MATRIX_PATH,
                "key_show_time_efficient_treasure_box_dialog", 1);

        // The close and start buttons share the dialog and listener; each handler dismisses the
        // dialog before calling onCancel or onConfirm respectively.
        closeImg.setOnClickListener(new TimeLimitAwardView$3(this, dialog, listener));

        startBtn.setOnClickListener(new TimeLimitAwardView$4(this, dialog, listener));
    }
}

/*
 * Compound widget that shows the auto-draw state. When idle it shows a paint icon; while drawing
 * it shows a looping Lottie animation, a speed badge and the countdown text, which the shared
 * AutoDrawTimeManager feeds. It subscribes to the manager on attach and unsubscribes on detach. On
 * each tick it updates its text, and when the countdown ends it tells its TimeListener and goes
 * back to the idle layout.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.R;

public class AutoDrawTimeView extends ConstraintLayout implements AutoDrawCountDownListener {
    private Context mContext;
    private View mRootView;
    private ImageView mPaintIcon;
    private ImageView mCurrentSpeedIv;
    private TextView mCountDownTv;
    private TextView mStartBtn;
    private LottieAnimationView mPaintLottie;
    private TimeListener mListener;

    public AutoDrawTimeView(Context context) {
        this(context, null);
    }

    public AutoDrawTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoDrawTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor. The reset call relies on all the views just looked up being
     * present in the inflated layout.
     */
    private void init() {
        mRootView = inflate(mContext, R.layout.auto_draw_time_view, this);
        mCurrentSpeedIv = mRootView.findViewById(R.id.current_speed);
        mPaintIcon = mRootView.findViewById(R.id.paint_icon);
        mCountDownTv = mRootView.findViewById(R.id.count_down);
        mStartBtn = mRootView.findViewById(R.id.start_btn);
        mPaintLottie = mRootView.findViewById(R.id.paint_lottie);
        reset();
    }

    /**
     * Accepts the speed multipliers 1, 2, 4 and 8, and 0 resets the widget. Any other value leaves
     * the current icon in place.
     */
    public void updateSpeed(int state) {
        switch (state) {
            case 0:
                reset();
                // 重置后仍显示一倍速图标
            case 1:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_1);
                break;
            case 2:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_2);
                break;
            case 4:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_4);
                break;
            case 8:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_8);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AutoDrawTimeManager.getInstance().addCountDownListener(this);
    }

    /**
     * Idle layout: only the paint icon is shown, and the start button gets its idle label back.
     * Also called after each finished countdown.
     */
    public void reset() {
        mCurrentSpeedIv.setVisibility(GONE);
        mCountDownTv.setVisibility(GONE);
        mPaintIcon.setVisibility(VISIBLE);
        mPaintLottie.setVisibility(GONE);
        mStartBtn.setText("\u81ea\u52a8\u753b\u7b14");
    }

    public void startCountDown() {
        mPaintLottie.setVisibility(VISIBLE);
        LottieAnimUtils.startLottieAnim(mPaintLottie, "auto_paint", true);
        mCurrentSpeedIv.setVisibility(VISIBLE);
        mPaintIcon.setVisibility(INVISIBLE);
        mCountDownTv.setVisibility(VISIBLE);
        // Stopping first rewinds the shared remaining time, so each start runs the full three
        // minutes even after a pause.
        AutoDrawTimeManager.getInstance().stopTimer();
        AutoDrawTimeManager.getInstance().startTimer();
    }

    /**
     * Pauses the shared timer. Nothing here resumes it, and a later startCountDown begins again
     * from the full time.
     */
    public void pauseCountDown() {
        AutoDrawTimeManager.getInstance().pauseTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shared countdown for every listener, not just this view. stopTimer cancels
        // without calling onFinish, so no final callback reaches any listener.
        AutoDrawTimeManager.getInstance().stopTimer();
        AutoDrawTimeManager.getInstance().removeCountDownListener(this);
    }

    public void setTimeListener(TimeListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(String countDown) {
        mCountDownTv.setText(countDown);
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onFinish();
        }
        reset();
    }

    public interface TimeListener {
        void onFinish();
    }
}

/*
 * Shows a small dialog pinned to the left edge at a given height, where the user picks auto-draw
 * speed 1, 2, 4 or 8. Each speed spends one prop from GamePropsCountHelper, of type 7, 8, 9 or 10
 * in that order. The constructor builds the views and shows prop counts and the current speed's
 * timer slot. onCreate places the window and subscribes to AutoDrawTimeManager ticks, which write
 * the remaining time into the slot. dismiss removes that subscription. A successful pick reports
 * the new speed through CloseAdListener.onStateChange.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.view.auto_draw.AutoDrawCountDownListener;
import com.daltedex.module_pixelpaint.view.auto_draw.AutoDrawTimeManager;

public class AutoDrawDialog extends Dialog {

    private static final String TAG = "AutoDrawDialog";
    Activity mActivity;
    /**
     * Expected to be 1, 2, 4 or 8; any other value leaves every timer text hidden.
     */
    int mCurrentSpeed;
    CloseAdListener mAdListener;
    private ImageView mCloseBtn;
    private TextView mSpeedOneCountTv;
    private TextView mSpeedTwoCountTv;
    private TextView mSpeedFourCountTv;
    private TextView mSpeedEightCountTv;
    private TextView mSpeedOneTimerTv;
    private TextView mSpeedTwoTimerTv;
    private TextView mSpeedFourTimerTv;
    private TextView mSpeedEightTimerTv;
    /**
     * Only index 1 is read, as the window's y offset, so the array needs at least two entries.
     */
    private int[] mLocation;
    private AutoDrawCountDownListener mAutoDrawCountDownListener;
    /**
     * Only a value of 1 also reports prop use to BaseGameManager.
     */
    int mGameType;

    public AutoDrawDialog(Activity context, int currentSpeed, int[] location, int gameType) {
        super(context, R.style.dialog_tool);
        mActivity = context;
        mCurrentSpeed = currentSpeed;
        mLocation = location;
        mGameType = gameType;
        // init runs in the constructor, so all views exist before onCreate and before any tick
        // arrives.
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_layout_autodraw_dialog, null);
        setContentView(contentView);

        mCloseBtn = (ImageView) contentView.findViewById(R.id.back_icon);

        mSpeedOneCountTv = (TextView) contentView.findViewById(R.id.speed_one_count_tv);
        // The icon and the count text of each speed share one listener, and the handler tells them
        // apart by view id.
        contentView.findViewById(R.id.image_one).setOnClickListener(mOnItemClickListener);
        mSpeedOneCountTv.setOnClickListener(mOnItemClickListener);
        mSpeedOneTimerTv = (TextView) contentView.findViewById(R.id.speed_one_timer_tv);

        mSpeedTwoCountTv = (TextView) contentView.findViewById(R.id.speed_two_count_tv);
        mSpeedTwoCountTv.setOnClickListener(mOnItemClickListener);
        contentView.findViewById(R.id.image_two).setOnClickListener(mOnItemClickListener);
        mSpeedTwoTimerTv = (TextView) contentView.findViewById(R.id.speed_two_timer_tv);

        mSpeedFourCountTv = (TextView) contentView.findViewById(R.id.speed_four_count_tv);
        mSpeedFourCountTv.setOnClickListener(mOnItemClickListener);
        contentView.findViewById(R.id.image_four).setOnClickListener(mOnItemClickListener);
        mSpeedFourTimerTv = (TextView) contentView.findViewById(R.id.speed_four_timer_tv);

        mSpeedEightCountTv = (TextView) contentView.findViewById(R.id.speed_eight_count_tv);
        mSpeedEightCountTv.setOnClickListener(mOnItemClickListener);
        contentView.findViewById(R.id.image_eight).setOnClickListener(mOnItemClickListener);
        mSpeedEightTimerTv = (TextView) contentView.findViewById(R.id.speed_eight_timer_tv);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The stat records the speed that was active when the dialog was closed.
                StatRecorder.record("path_pixelpaint_autopaint", "close_auto_draw_dialog", mCurrentSpeed);
            }
        });

        // Shows the initial timer slot, then fills in the prop counts.
        setCurrentSpeed();
        refreshCountInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TOP|LEFT gravity makes x and y offsets from the screen's top-left corner.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.x = 0;
        // x = 0 keeps the dialog at the left edge, and y lines it up with the vertical position
        // the caller passed.
        p.y = mLocation[1];
        getWindow().setAttributes(p);

        // Each tick rewrites the timer texts, and their visibility follows whatever mCurrentSpeed
        // is at that moment.
        mAutoDrawCountDownListener = new AutoDrawCountDownListener() {
            @Override
            public void onTick(String timeLeft) {
                TLog.i(TAG, "current speed %d with time left %s", mCurrentSpeed, timeLeft);
                refreshTimerInfo(timeLeft);
            }

            @Override
            public void onFinish() {
                TLog.i(TAG, "auto draw timer done.");
            }
        };
        // Registered in onCreate, so the dialog only receives ticks once its window has been
        // created.
        registerAutoDrawTimer();
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String propKey = "";
            int speed = 0;
            int PATTERN_TYPE = 7;
            // Speeds 1, 2, 4 and 8 map to prop types 7, 8, 9 and 10, the same pairs that
            // refreshCountInfo() reads.
            if (view.getId() == R.id.speed_one_count_tv || view.getId() == R.id.image_one) {
                TLog.i(TAG, "speed one BINGO");
                propKey = "key_base_game_auto1";
                PATTERN_TYPE = 7;
                speed = 1;
            } else if (view.getId() == R.id.speed_two_count_tv || view.getId() == R.id.image_two) {
                TLog.i(TAG, "speed two BINGO");
                propKey = "key_base_game_auto2";
                PATTERN_TYPE = 8;
                speed = 2;
            } else if (view.getId() == R.id.speed_four_count_tv || view.getId() == R.id.image_four) {
                TLog.i(TAG, "speed four BINGO");
                propKey = "key_base_game_auto4";
                PATTERN_TYPE = 9;
                speed = 4;
            } else if (view.getId() == R.id.speed_eight_count_tv || view.getId() == R.id.image_eight) {
                TLog.i(TAG, "speed eight BINGO");
                propKey = "key_base_game_auto8";
                PATTERN_TYPE = 10;
                speed = 8;
            }

            // A prop is spent only when stock is above zero. For example, tapping speed four with
            // 3 props of type 9 leaves 2, sets speed 4 and shows 2. With zero stock the tap only
            // logs a warning and the speed stays the same.
            if (GamePropsCountHelper.getInstance().getPropStorage(PATTERN_TYPE) > 0) {
                GamePropsCountHelper.getInstance().useOneProp(PATTERN_TYPE);
                // Game type 1 also reports the prop key to BaseGameManager, on top of the local
                // count.
                if (mGameType == 1) {
                    BaseGameManager.getInstance().useprops(propKey);
                }
                // setCurrentSpeed is not called here, so the visible timer slot moves to the new
                // speed on the next tick, through refreshTimerInfo.
                mCurrentSpeed = speed;
                if (mAdListener != null) {
                    mAdListener.onStateChange(mCurrentSpeed);
                }
                refreshCountInfo();
            } else {
                TLog.w(TAG, "prop type count not enough");
            }
        }
    };

    /**
     * Pairs with unRegisterAutoDrawTimer, which dismiss calls.
     */
    private void registerAutoDrawTimer() {
        AutoDrawTimeManager.getInstance().addCountDownListener(mAutoDrawCountDownListener);
    }

    /**
     * Clearing the listener makes a second call do nothing.
     */
    private void unRegisterAutoDrawTimer() {
        if (mAutoDrawCountDownListener != null) {
            AutoDrawTimeManager.getInstance().removeCountDownListener(mAutoDrawCountDownListener);
            mAutoDrawCountDownListener = null;
        }
    }

    /**
     * The four calls use the same type-to-speed pairs as the click handler.
     */
    final void refreshCountInfo() {
        refreshCountInfo(7, mSpeedOneCountTv);
        refreshCountInfo(8, mSpeedTwoCountTv);
        refreshCountInfo(9, mSpeedFourCountTv);
        refreshCountInfo(10, mSpeedEightCountTv);
    }

    /**
     * All four texts get the same remaining time, and only the one matching mCurrentSpeed is
     * visible.
     */
    private void refreshTimerInfo(String timeLeft) {
        final String timeInfo = timeLeft;
        mSpeedOneTimerTv.setText(timeInfo);
        mSpeedTwoTimerTv.setText(timeInfo);
        mSpeedFourTimerTv.setText(timeInfo);
        mSpeedEightTimerTv.setText(timeInfo);
        mSpeedOneTimerTv.setVisibility(mCurrentSpeed == 1 ? View.VISIBLE : View.GONE);
        mSpeedTwoTimerTv.setVisibility(mCurrentSpeed == 2 ? View.VISIBLE : View.GONE);
        mSpeedFourTimerTv.setVisibility(mCurrentSpeed == 4 ? View.VISIBLE : View.GONE);
        mSpeedEightTimerTv.setVisibility(mCurrentSpeed == 8 ? View.VISIBLE : View.GONE);
    }

    /**
     * A count of zero or less disables the count text. The icon beside it stays clickable, which
     * is why the click handler checks stock itself.
     */
    private void refreshCountInfo(int type, TextView TextView) {
        int count = GamePropsCountHelper.getInstance().getPropStorage(type);
        TextView.setText(String.valueOf(count));
        if (count <= 0) {
            TextView.setEnabled(false);
        } else {
            TextView.setEnabled(true);
        }
    }

    /**
     * Hides all four slots first, so that only the slot for the current speed stays visible.
     */
    private void setCurrentSpeed() {
        mSpeedOneTimerTv.setVisibility(View.GONE);
        mSpeedTwoTimerTv.setVisibility(View.GONE);
        mSpeedFourTimerTv.setVisibility(View.GONE);
        mSpeedEightTimerTv.setVisibility(View.GONE);
        switch (mCurrentSpeed) {
            case 1:
                mSpeedOneTimerTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSpeedTwoTimerTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                mSpeedFourTimerTv.setVisibility(View.VISIBLE);
                break;
            case 8:
                mSpeedEightTimerTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Optional. This class only calls onStateChange on it.
     */
    public void setAdListener(CloseAdListener closeAdListener) {
        mAdListener = closeAdListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unsubscribes after dismissing, so later ticks no longer reach this dialog's views.
        unRegisterAutoDrawTimer();
    }

    @Override
    public void show() {
        super.show();
        // Records a show stat with the speed active at the time of each show.
        StatRecorder.record("path_pixelpaint_autopaint", "show_auto_draw_dialog", mCurrentSpeed);
    }

    /**
     * onShow and onClose are declared for callers, but this dialog calls only onStateChange.
     */
    public interface CloseAdListener {
        public void onShow();

        public void onClose();

        public void onStateChange(int speed);
    }
}

/*
 * Runs the lucky-draw screen: a spinning prize panel, a list of tasks that earn draws, a fragment
 * counter that unlocks an exchange, and several ad slots. setupViews binds views and listeners
 * once. setupData recomputes button states from the LotteryHelper counters and runs again on
 * resume, on a new intent and after server updates. getLotteryPrize loads the fragment total and
 * the con flag from the server. A panel press opens LotteryVipDialog, plays a reward video or
 * scrolls to the task list; a chosen draw calls getLotteryProbability, which spins the panel,
 * stops it on the slot mapped from the returned prize code, and onPanelStateStop then shows the
 * matching result dialog. isTaskUnlock2Paint, copied from the server's con field, is shared state
 * that changes the unlock parity rule and disables the watch-video task.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryVipDialog;
import com.daltedex.module_pixelpaint.dialog.UnlockPicDialog;
import com.daltedex.module_pixelpaint.manager.WatchvideoCountDownManager;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.view.LotteryScrollView;
import com.daltedex.module_pixelpaint.view.lottery.LotteryPanelStateListener;
import com.daltedex.module_pixelpaint.view.lottery.LuckyMonkeyPanelView;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters here: onCreate binds the views before setupData reads them. The reward,
 * info-flow and icon ad helpers are created only after that, so setupData must not use them.
 */
public class LotteryActivity extends BaseAppCompatActivity {
    ConstraintLayout mNotifyLayout;

    LotteryScrollView mScrollView;

    LinearLayout mMoreLinearLayout;

    ImageView mInfoFlowView;

    Button btnCheckInExTicket;
    private Button btnExchangePhone;
    private Button btnPaint4ExTicket;
    private Button btnPaint7ExTicket;
    private Button btnTaskPaintOne;
    private Button btnTaskUnlockPaint;
    private Button btnTaskUseSuperBoom;
    Button btnWatchVideoExTicket;
    LuckyMonkeyPanelView luckPan;
    private TextView mDailyCheckinSubTitle;
    private ImageView mLotteryMoreIv;
    private ImageView mNotifyCloseIv;
    private TextView mNotifyTv;
    private ImageView mScrollGuide;
    private TextView paintUnlockTitle;
    private TextView txtExchanged;
    private TextView txtSuiPian;
    private TextView watchVideoSubtitle;

    /**
     * Reward video that earns a draw through the watch-video path; showVideoAd replaces its
     * callback on each call, and onDestroy releases it.
     */
    private RewardVideoAdHelper exchangeAdHelper;
    /**
     * Runs IconAdTask on a repeating schedule; finish cancels it and sets it to null, and
     * showNagaIconAd schedules only while it is non-null.
     */
    private Timer        adTimer = new Timer();
    /**
     * True between onResume and onPause; IconAdTask fetches only when it is set, so the periodic
     * icon fetches are skipped while the screen is hidden.
     */
    private boolean      isVisible;

    /**
     * Set once the icon timer has been scheduled, so each later onResume also fetches an icon ad
     * on return to the foreground.
     */
    private boolean readyToFetchIconAd = false;
    private IconAdTask adTask    = new IconAdTask();
    /**
     * Created with the activity on the main thread, so runnables posted to it run there;
     * IconAdTask needs this because TimerTask.run executes on the Timer's own background thread.
     */
    private Handler    iconHandler = new Handler();

    private class IconAdTask extends TimerTask {

        @Override
        public void run() {
            // Moves from the timer thread to the main thread before the activity or the ad helper
            // is touched.
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("joewu", "IconAdTask lottery run!!!");
                    // The timer can still fire after the activity is gone, so a dead activity ends
                    // the run here.
                    if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                        return;
                    }
                    if (isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

    /**
     * Fragment total needed for the exchange: getLotteryPrize enables btnExchangePhone once the
     * server total reaches it, and every fragment counter text prints it as the denominator.
     */
    private final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10;

    /**
     * Local running fragment total: getLotteryPrize sets it from the server, and each fragment
     * prize in onPanelStateStop raises it on the client so the counter updates without a refetch.
     */
    private float currentPrizeCount = 0f;
    /**
     * Formats fragment totals with one decimal digit, e.g. 3 becomes "3.0" and 3.5 stays "3.5".
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Result of the last successful draw request; getLotteryProbability sets it before the spin
     * starts, and both the delayed stop and onPanelStateStop read its prize code.
     */
    private PrizeInfo currentPrizeResult;

    private String strToday;
    private Disposable mProdisposable;
    private UnlockPicDialog unlockPicDialog;
    private String       clickLockedImageId; // 当前解锁图片id
    /**
     * Reward video for unlocking a locked picture; its callback, set in initUnlockAd, acts only
     * when clickLockedImageId holds an id.
     */
    private RewardVideoAdHelper mRewardVideoHelper;
    /**
     * Reward video behind the VIP choice in LotteryVipDialog; a finished video requests a draw
     * with type 1.
     */
    private RewardVideoAdHelper mVipAdHelper;

    private final String KEY_CHECKIN   = "cj_checkin";
    private final String KEY_PAINT1    = "cj_paint1";
    private final String KEY_PAINT2    = "cj_paint2";
    private final String KEY_PAINT4    = "cj_paint4";
    private final String KEY_PAINT7    = "cj_paint7";
    private final String KEY_PAINT10   = "cj_paint10";
    private final String KEY_WATCHVIDEO   = "cj_watchvideo";

    private final String TITLE_LINGQU = "领取";
    private final String TITLE_HAS_LINGQU = "已领取";
    private final String TITLE_GOTO_COMPLETE = "去完成";

    private Disposable mdPrizeisposable;

    /**
     * Maps a server prize code to the panel slot where the spin stops. setupData rebuilds it, and
     * setupData runs from onCreate before any draw can start. Each of the eight slots 0 to 7 is
     * used once, e.g. code 40 stops on slot 7 and code 8 on slot 4.
     */
    private HashMap<Integer, Integer> prizePositionMap;
    private ArrayList<Button> exchangeBtn;
    /**
     * Copy of the server's con flag, taken from getLotteryPrize or getLotteryProbability. When
     * true, unlocks count in pairs, the watch-video task button is disabled, and a panel press
     * with no stored draws scrolls to the task list instead of playing a video.
     */
    private boolean isTaskUnlock2Paint = false;

    /**
     * 信息流广告
     */
    InfoFlowAdHelper mInfoFlowAdHelper;

    ConstraintLayout mInfoFlowContainer;

    /**
     * Second InfoFlowAdHelper, used for the icon slot; IconAdTask fetches it every five minutes
     * while the screen is visible, and onResume fetches it too.
     */
    InfoFlowAdHelper mIconAdHelper;

    FrameLayout mAdView;

    /**
     * icon ui
     */
    RelativeLayout mIconAdContainer;

    ImageView mIconAdImage;

    /**
     * 抽奖状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The MAIN thread mode delivers events on the main thread, so views can be changed
        // directly. The three event names are checked independently: one shows the notice close
        // icon, one hides the notice, one refetches the server lottery state.
        if ("show_notify_close".equals(event.event) && mNotifyCloseIv != null) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }
        if ("auto_close_notify".equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.GONE);
        }

        if ("refresh_lotterypage".equals(event.event)) {
            // The refetch also re-runs updateUIAfterConResponse, so a changed con flag is applied
            // to the buttons.
            getLotteryPrize();
        }
    }

    /**
     * setupViews binds the views before setupData reads them. getLotteryPrize runs last, so its
     * asynchronous result lands on views that are fully set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_show", 1);
        // The trigger_from extra tells how the screen was opened; only this value counts as a
        // notification click here, and -1 is the default when the extra is absent.
        if (getIntent().getIntExtra("trigger_from", -1) == 1001) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click", 1);
        }

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupViews();
        setupData();
        exchangeAdHelper = new RewardVideoAdHelper(this, Constants.AD_LOTTERY_EXCHANGE_TU);
        mVipAdHelper = new RewardVideoAdHelper(this,Constants.AD_LOTTERY_VIP_TU);
        mInfoFlowAdHelper = new InfoFlowAdHelper(this, Constants.AD_LOTTERY_PAN_TU);
        mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_LOTTERY_NAGA_ICON_TU);
        // Starts the repeating icon-ad timer, while the info-flow ad is fetched only once.
        showNagaIconAd();
        showInfoFlowAd(this);

        // Records today as the last foreground day, and marks the app as opened today under a
        // date-prefixed key.
        PrefUtil.setKey("FOREGROUND_ACTIVE", CheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format("%s_OPEN_APP", DateUtil.today()), true);

        initUnlockAd();

        // Clears any pending task type on the LotteryHelper singleton; onNewIntent does the same.
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        if (getIntent().getIntExtra("trigger_from", 0) == 1100) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_click", 1);
        }

        getLotteryPrize();
        PrefUtil.setKey("has_enter_lottery_page", true);
    }

    /**
     * 信息流广告 -- 抽奖页广告
     */

    private void showInfoFlowAd(Activity activity) {
        // The callback is given both this activity and the passed activity. The ad is fetched once
        // here, unlike the icon slot, which repeats.
        mInfoFlowAdHelper.setCallback(new LotteryActivityClosure(this, activity));

        mInfoFlowAdHelper.fetchAd();

    }

    /**
     * icon 条广告
     */

    private void showNagaIconAd() {

        // The period is 5 * 60 * 1000 = 300000 ms with no initial delay, so the first icon fetch
        // happens as soon as the timer thread runs the task.
        mIconAdHelper.setCallback(new LotteryActivityClosure2(this));

        if (adTimer != null) {
            readyToFetchIconAd = true;
            adTimer.schedule(adTask, 0, 5 * 60 * 1000); // delayMs, periodMs
        }
    }

    /**
     * setupData runs on each return so the task buttons reflect LotteryHelper counters that may
     * have changed while the screen was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupData();
        isVisible = true;

        if (readyToFetchIconAd) {
            if (mIconAdHelper != null) {
                mIconAdHelper.fetchAd();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * The existing instance is reused: state is refreshed, the task type is cleared and the scroll
     * returns to the top, without re-creating views or ad helpers.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setupData();
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }

        // Any positive trigger_from counts as a task-notification show here, unlike onCreate,
        // which checks for specific values.
        if (intent.getIntExtra("trigger_from", 0) > 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_show", 1);
        }
    }


    /**
     * Recomputes the panel button and the task buttons from LotteryHelper and CheckInUtil. It
     * reads isTaskUnlock2Paint, so code that changes that flag runs it again. Each call rebuilds
     * the click listener and prizePositionMap, replacing the previous ones.
     */
    private void setupData() {
        strToday = DateUtil.today();
        int[] progress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        // The panel shows the stored draw count once the video quota is used up or draws remain.
        // Otherwise it shows -1, the state where a video can still earn a draw; e.g. progress
        // {1,3} with zero draws gives -1.
        if (progress[0] >= progress[1] || LotteryHelper.get().getExchangeCount() != 0) {
            luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        } else {
            luckPan.updateActionButton(-1, isTaskUnlock2Paint);
        }

        // The five buttons in this list share one click listener.
        exchangeBtn = new ArrayList<>();
        exchangeBtn.add(btnTaskPaintOne);
        exchangeBtn.add(btnTaskUnlockPaint);
        exchangeBtn.add(btnPaint4ExTicket);
        exchangeBtn.add(btnPaint7ExTicket);
        exchangeBtn.add(btnTaskUseSuperBoom);

        LotteryActivityClosure3 clickListener = new LotteryActivityClosure3(this);

        for (int i = 0; i < exchangeBtn.size(); i++) {
            exchangeBtn.get(i).setOnClickListener(clickListener);
        }

        prizePositionMap = new HashMap<>();
        prizePositionMap.put(10, 0);
        prizePositionMap.put(20, 1);
        prizePositionMap.put(30, 2);
        prizePositionMap.put(40, 7);
        prizePositionMap.put(50, 3);
        prizePositionMap.put(60, 6);
        prizePositionMap.put(70, 5);
        prizePositionMap.put(8, 4);

        if (CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString())){
            btnCheckInExTicket.setText("已签到");
            btnCheckInExTicket.setEnabled(false);
        } else {
            btnCheckInExTicket.setText("签到");
            btnCheckInExTicket.setEnabled(true);
        }

        btnTaskPaintOne.setText("去完成");

        btnTaskPaintOne.setEnabled(true);

        // Example: with pairs required and 1 unlock counted, 1 % 2 != 0 gives the continue text;
        // at 0 or 2 unlocks the start text is shown.
        int unlockTaskCount = LotteryHelper.get().getUnlockPaintTaskCount();
        // 需要解锁2张图片且已解锁奇数张 --> 继续完成
        if ( isTaskUnlock2Paint && unlockTaskCount % 2 != 0) {
            btnTaskUnlockPaint.setText("继续完成");
            btnTaskUnlockPaint.setEnabled(true);
        } else {
            btnTaskUnlockPaint.setText("去完成");
            btnTaskUnlockPaint.setEnabled(true);
        }

        // Super-boom task: no progress shows the start text, partial progress shows a count such
        // as 1/3, and reaching the target shows TITLE_HAS_LINGQU and disables the button.
        progress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom);
        if (progress[0] <= 0) {
            btnTaskUseSuperBoom.setText("去完成");
            btnTaskUseSuperBoom.setEnabled(true);
        } else if (progress[0] > 0 && progress[0] < progress[1]) {
            btnTaskUseSuperBoom.setText(String.format("%d/%d", progress[0], progress[1]));
            btnTaskUseSuperBoom.setEnabled(true);
        } else {
            btnTaskUseSuperBoom.setText(TITLE_HAS_LINGQU);
            btnTaskUseSuperBoom.setEnabled(false);
        }

        resetWatchVideoButtonStatus();
    }

    /**
     * The text switches to TITLE_HAS_LINGQU once progress[0] reaches progress[1]. In all three
     * branches the button is enabled exactly when isTaskUnlock2Paint is false. updateAfterVideo
     * also runs this 100 ms after a watched video, so it reads the updated counter.
     */
    private void resetWatchVideoButtonStatus() {
        TLog.i(TAG, "isTaskUnlock2Paint = [%s] ", isTaskUnlock2Paint);

        int[] progress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);

        if (progress[0] <= 0 ) {
            btnWatchVideoExTicket.setText(TITLE_GOTO_COMPLETE);
            btnWatchVideoExTicket.setEnabled(!isTaskUnlock2Paint);
        } else if (progress[0] > 0 && progress[0] < progress[1] ) {
            btnWatchVideoExTicket.setText(TITLE_GOTO_COMPLETE);
            btnWatchVideoExTicket.setEnabled(!isTaskUnlock2Paint);
        } else {
            btnWatchVideoExTicket.setText(TITLE_HAS_LINGQU);
            btnWatchVideoExTicket.setEnabled(!isTaskUnlock2Paint);
        }
    }

    /**
     * Stores the id before the liveness check, so the unlock reward callbacks in initUnlockAd know
     * which picture to unlock. hasNext2ToUnlock goes to the dialog's next hint. The unlock button
     * starts mRewardVideoHelper; the close button only records a stat.
     */
    final void showUnlockDialog(final String clickLockedImageId, boolean hasNext2ToUnlock) {
        this.clickLockedImageId = clickLockedImageId;

        if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
            return;
        }

        StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unlockpaint_dialog_show", 1);
        unlockPicDialog = new UnlockPicDialog(this);
        unlockPicDialog.setId(clickLockedImageId);
        unlockPicDialog.show();

        unlockPicDialog.showNextHint(hasNext2ToUnlock);

        unlockPicDialog.setListener(new UnlockPicDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                showRewardAdVideo(view);
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unlockpaint_dialog_unlockclick", 1);
            }
        });

        unlockPicDialog.setCloseClickListener(new UnlockPicDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unlockpaint_dialog_close", 1);
            }
        });
    }

    /**
     * Does nothing until initUnlockAd has created the helper; onCreate calls initUnlockAd, so the
     * helper exists once the activity is created.
     */
    private void showRewardAdVideo(View view) {
        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.startRewardAD(view, null);
        }
    }

    /**
     * Persists the unlock first, then posts unlock_ad_image with the id so subscribers to that
     * event can react.
     */
    private void notifyImageUnlock(String imageId) {
        DbHelper.saveUnlockImageInfo(imageId);

        EventBus.getDefault().post(new MessageEvent("unlock_ad_image", imageId));
    }

    /**
     * The closed and full-video callbacks each unlock the stored picture, raise the unlock
     * counter, may grant a draw, and open DrawActivity. A failed video changes nothing.
     */
    private void initUnlockAd() {
        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_FILTER_REWARD_VIDEO_TU);
        mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List rewards) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                // An empty id means no unlock was requested from this screen, so the reward is
                // ignored.
                if (!TextUtils.isEmpty(clickLockedImageId)) {
                    notifyImageUnlock(clickLockedImageId);
                    // The counter update and the DrawActivity launch are posted 10 ms later, after
                    // the unlock event has already been posted.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the value the counter will hold after the increment. Example
                            // with pairs required: 0 before gives 1, which is odd, so no draw yet;
                            // the next unlock gives 2 and grants one. Without pairs, every unlock
                            // grants a draw.
                            int unlockPaintTaskCount = LotteryHelper.get().getUnlockPaintTaskCount() + 1;
                            LotteryHelper.get().addUnlockPaintTaskCount();

                            // 需要解锁2张图片且已解锁奇数张 --> 继续完成
                            if ( isTaskUnlock2Paint && unlockPaintTaskCount % 2 != 0) {
                                btnTaskUnlockPaint.setText("继续完成");
                                btnTaskUnlockPaint.setEnabled(true);
                            } else {
                                btnTaskUnlockPaint.setText("去完成");
                                btnTaskUnlockPaint.setEnabled(true);

                                LotteryHelper.get().addExchangeCount();
                                ToastUtil.showMessage(LotteryActivity.this, "恭喜获得一次抽奖机会");

                            }

                            // The closed path opens the drawing without the extra flag that the
                            // full-video path passes.
                            DrawActivity.startActivity(LotteryActivity.this, clickLockedImageId);
                        }
                    }, 10);
                    // The dialog is dismissed right away, before the posted runnable opens the
                    // drawing.
                    if (unlockPicDialog != null) {
                        unlockPicDialog.dismiss();
                    }
                }
            }

            @Override
            public void onVideoFull(View view, List rewards) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                if (!TextUtils.isEmpty(clickLockedImageId)) {
                    notifyImageUnlock(clickLockedImageId);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                // The full-video path raises the unlock count and grants a draw
                                // under the same parity rule as the closed path, and opens the
                                // drawing with the extra flag set to true.
                                int unlockPaintTaskCount = LotteryHelper.get().getUnlockPaintTaskCount() + 1;
                                LotteryHelper.get().addUnlockPaintTaskCount();
                                if (!(isTaskUnlock2Paint && unlockPaintTaskCount % 2 != 0)) {
                                    LotteryHelper.get().addExchangeCount();
                                    ToastUtil.showMessage(LotteryActivity.this, "恭喜获得一次抽奖机会");
                                }
                                DrawActivity.startActivity(LotteryActivity.this, clickLockedImageId, true);

                        }
                    }, 10);
                    // Unlike the closed path, this dismisses the dialog only if it is still
                    // showing.
                    if (unlockPicDialog != null && unlockPicDialog.isShowing()) {
                        unlockPicDialog.dismiss();
                    }
                }
            }

            // A failed unlock video leaves the picture locked and the counters unchanged.
            @Override
            public void onVideoFailed(View view, List list) {

            }
        });
    }

    /**
     * Binds views and attaches listeners, once, from onCreate; setupData later sets the texts and
     * enabled states that depend on progress. The notice is filled from preferences before its
     * close listener is attached.
     */
    private void setupViews() {
        mLotteryMoreIv = (ImageView) this.findViewById(R.id.lottery_more);
        mLotteryMoreIv.setOnClickListener(new LotteryActivityClosure7(this));

        // 更多任务提示
        mScrollGuide = (ImageView) this.findViewById(R.id.scroll_guide);
        mScrollGuide.setOnClickListener(new LotteryActivityClosure8(this));

        // 抽奖提示
        mNotifyLayout = (ConstraintLayout) this.findViewById(R.id.notify_layout);
        mNotifyCloseIv = (ImageView) mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = (TextView) mNotifyLayout.findViewById(R.id.notify_tv);
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new LotteryActivityClosure9(this));

        luckPan = (LuckyMonkeyPanelView) findViewById(R.id.luckpan);
        // onPanelStateStart decides what a press does, and onPanelStateStop runs when the spin
        // ends and shows the prize dialog.
        luckPan.setPanelStateListener(new LotteryPanelStateListener() {
            @Override
            public void onPanelStateStart(View v) {
                // Marks, under a date-prefixed key, that the panel was pressed today, before it is
                // known whether a draw happens.
                PrefUtil.setKey(String.format("%s_LOTTERY", DateUtil.today()), true);
                int[] progress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);

                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_draw", 1);

                // Branch order: stored draws come first and open the normal/VIP choice. Next, if
                // the video quota is not used up, a video is offered. Otherwise the user is sent
                // to the task list, or told to come back tomorrow once every task is done.
                if (LotteryHelper.get().getExchangeCount() > 0) {
                    if (ContextUtil.activityIsAlive(LotteryActivity.this)) {
                        showLotteryVipDialog(v);
                    }
                } else if (progress[0] < progress[1]) {
                    // While pairs are required, or while the video countdown runs, the press
                    // scrolls to 30 dp above the task list instead of showing a video.
                    boolean isReach2MaxCount = isTaskUnlock2Paint;
                    if (WatchvideoCountDownManager.getInstance().isRunning() || isReach2MaxCount) {
                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                        return;
                    }
                    showVideoAd(v);
                    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_luckpan_show_video", 1);
                } else {
                    if (!LotteryHelper.get().isCompleteAllTask()) {
                        // Posted, so the scroll uses the laid-out position of mMoreLinearLayout.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                            }
                        });
                    } else {
                        // The same dialog and the same two stats are built again in
                        // updateClickPrizeDialog.
                        LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了", -2);
                        dialog.setCallBack(new LotteryTipDialog.callback() {
                            @Override
                            public void onAction() {
                                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        dialog.show();
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
                    }
                }
            }

            @Override
            public void onPanelStateStop() {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                // Re-enables the start button before the result checks, so it is usable even when
                // no result is stored.
                luckPan.changeStartBtnStatus(true);
                if (currentPrizeResult == null) {
                    return;
                }
                int prize = currentPrizeResult.prize;
                // Read after getLotteryProbability has used a draw, so it holds the count left
                // after this spin; the dialog buttons pass it to updateClickPrizeDialog.
                final int currentLotteryCount = getLotteryCount();
                // Codes 10 to 50 add fragments to the local total (1, 2, 0.5, 0.2 and 0.1) and
                // redraw the counter; 60 and 70 grant props through GamePropsCountHelper; 8 shows
                // a no-prize tip. Other codes show nothing but are still recorded. Example: a
                // total of 9.5 and code 30 give "10.0".
                switch (prize) {
                    case 10:
                        currentPrizeCount += 1.0f;
                        String str = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + str + "/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片");
                        LotteryPrizeDialog dialog = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_shoujisuipian_icon, "恭喜抽到1个华为P30手机碎片！当前累积获得" + str + "个，集满"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个即可兑换手机！", 1f, currentLotteryCount, isTaskUnlock2Paint);
                        dialog.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog.show();
                        break;
                    case 20:
                        currentPrizeCount += 2f;
                        String str1 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + str1 + "/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片");
                        LotteryPrizeDialog dialog1 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_shoujisuipian_icon, "恭喜抽到2个华为P30手机碎片！当前累积获得" + str1 + "个，集满"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个即可兑换手机！", 2f, currentLotteryCount, isTaskUnlock2Paint);
                        dialog1.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog1.show();
                        break;
                    case 30:
                        currentPrizeCount += 0.5d;
                        String str2 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + str2 + "/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片");
                        LotteryPrizeDialog dialog2 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_shoujisuipian_icon, "恭喜抽到0.5个华为P30手机碎片！当前累积获得" + str2 + "个，集满"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个即可兑换手机！", 0.5f, currentLotteryCount, isTaskUnlock2Paint);
                        dialog2.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog2.show();
                        break;
                    case 40:
                        currentPrizeCount += 0.2d;
                        String str3 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + str3 + "/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片");
                        LotteryPrizeDialog dialog3 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_shoujisuipian_icon, "恭喜抽到0.2个华为P30手机碎片！当前累积获得" + str3 + "个，集满"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个即可兑换手机！", 0.2f, currentLotteryCount, isTaskUnlock2Paint);
                        dialog3.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog3.show();
                        break;
                    case 50:
                        currentPrizeCount += 0.1d;
                        String str4 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + str4 + "/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片");
                        LotteryPrizeDialog dialog4 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_shoujisuipian_icon, "恭喜抽到0.1个华为P30手机碎片！当前累积获得" + str4 + "个，集满"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个即可兑换手机！", 0.1f, currentLotteryCount, isTaskUnlock2Paint);
                        dialog4.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog4.show();
                        break;
                    case 60:
                        // Props are granted with the arguments (0, 2); the fragment total is left
                        // as it is, and the dialog amount is 0.
                        GamePropsCountHelper.getInstance().sendLotteryProp(0, 2);
                        LotteryPrizeDialog dialog5 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_penqiang_icon, "恭喜抽到2个喷枪道具\n已经自动生效，赶快去涂色吧~", 0, currentLotteryCount, isTaskUnlock2Paint);
                        dialog5.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog5.show();
                        break;
                    case 70:
                        GamePropsCountHelper.getInstance().sendLotteryProp(4, 2);
                        LotteryPrizeDialog dialog6 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_youqitong_icon, "恭喜抽到2个油漆桶道具\n已经自动生效，赶快去涂色吧~", 0, currentLotteryCount, isTaskUnlock2Paint);
                        dialog6.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }
                        });
                        dialog6.show();
                        break;
                    case 8:
                        LotteryTipDialog dialog7 = new LotteryTipDialog(LotteryActivity.this, "没有抽到奖品,\n下次中奖概率更高哦~", "我知道了", currentLotteryCount);
                        dialog7.setCallBack(new LotteryTipDialog.callback() {
                            @Override
                            public void onAction() {
                                updateClickPrizeDialog(luckPan, currentLotteryCount);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        dialog7.show();
                        break;
                }
                // The prize code itself is recorded as the stat value.
                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_get_prize_success", prize);
            }
        });
        txtExchanged = (TextView) findViewById(R.id.btnexchanged);
        // Underlines the exchanged-count text and anti-aliases its glyphs.
        txtExchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtExchanged.getPaint().setAntiAlias(true);
        txtExchanged.setOnClickListener(new LotteryActivityClosure11(this));
        btnCheckInExTicket = (Button) findViewById(R.id.btn_checkin_exchange);
        btnTaskPaintOne = (Button) findViewById(R.id.btn_paint1_exchange);
        btnTaskUnlockPaint = (Button) findViewById(R.id.btn_unlock_paint);
        btnPaint4ExTicket = (Button) findViewById(R.id.btn_paint4_exchange);
        btnPaint7ExTicket = (Button) findViewById(R.id.btn_paint7_exchange);
        watchVideoSubtitle = (TextView) findViewById(R.id.hd_renwu_watchvideo_subtitle);
        TextView paint1Title = (TextView) findViewById(R.id.hd_renwu_paint1_title);
        paintUnlockTitle = (TextView) findViewById(R.id.hd_renwu_paint2_title);

        ViewGroup paint2Container = (ViewGroup)findViewById(R.id.paint_2_task_container);
        ViewGroup paint4Container = (ViewGroup)findViewById(R.id.paint_4_task_container);

        // The bold spans cover character ranges 7 to 9 and 18 to 22, end exclusive, so changing
        // this text means moving those indices.
        SpannableString strSpan =  new SpannableString("(每天全网随机限量发放，机会有限，\n先到先得)每看一次抽奖机会+1");
        strSpan.setSpan(new StyleSpan(Typeface.BOLD),7,9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strSpan.setSpan(new StyleSpan(Typeface.BOLD),18,22,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        watchVideoSubtitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        watchVideoSubtitle.setText(strSpan);

        paint1Title.setText("每完成1幅画");
        paintUnlockTitle.setText("每解锁1幅作品");

        // Both of these task rows are hidden.
        paint2Container.setVisibility(View.GONE);
        paint4Container.setVisibility(View.GONE);

        btnTaskUseSuperBoom = (Button) findViewById(R.id.btn_paint10_exchange);
        btnWatchVideoExTicket = (Button) findViewById(R.id.btn_watchvideo_exchange);

        btnExchangePhone = (Button) findViewById(R.id.btnexchange);
        txtSuiPian = (TextView) findViewById(R.id.cj_suipian);

        mScrollView = (LotteryScrollView) findViewById(R.id.scroll);
        // Shows the scroll guide only at the top (scrollY <= 0), and records a stat each time the
        // callback fires there.
        mScrollView.setOnScrollListener(new LotteryScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (mScrollGuide != null) {
                    if (scrollY <= 0) {
                        mScrollGuide.setVisibility(View.VISIBLE);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_scroll_guide", 1);
                    } else {
                        mScrollGuide.setVisibility(View.GONE);
                    }
                }
            }
        });
        mMoreLinearLayout = (LinearLayout) findViewById(R.id.moreexchange);

        findViewById(R.id.btn_back).setOnClickListener(new LotteryActivityClosure13(this));
        ImageView btnGuize = (ImageView) findViewById(R.id.lottery_guize);
        btnGuize.setOnClickListener(new LotteryActivityClosure14(this));

        btnExchangePhone.setOnClickListener(new LotteryActivityClosure15(this));
        btnCheckInExTicket.setOnClickListener(new LotteryActivityClosure16(this));
        btnWatchVideoExTicket.setOnClickListener(new LotteryActivityClosure17(this));

        mInfoFlowView = (ImageView) findViewById(R.id.lottery_ad);
        mInfoFlowContainer = (ConstraintLayout) findViewById(R.id.ad_container);
        mAdView = (FrameLayout) findViewById(R.id.adview);
        mIconAdContainer = (RelativeLayout) findViewById(R.id.icon_ad_container);
        mIconAdImage = (ImageView) findViewById(R.id.icon_image);
        mDailyCheckinSubTitle = (TextView) findViewById(R.id.hd_renwu_checkin_subtitle);
        mDailyCheckinSubTitle.setText("抽奖机会+1");
    }

    /**
     * Requests a draw result: type 0 comes from the normal choice or a stored draw, type 1 from
     * the VIP video. Any pending request is cancelled first, so only the latest response drives
     * the panel. On error a toast is shown and no draw is used.
     */
    private void getLotteryProbability(final int type) {
        DaltedexHttp.cancelSubscription(mProdisposable);
        //开始转
        mProdisposable = ApiSevice.getInstance().getLotteryProbability(type, new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(CooHttpException ex) {
                Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PrizeInfo prizeInfo) {
                TLog.i(LotteryActivity.class, "getLotteryProbability prizeInfo = [%s]", prizeInfo);

                // The draw is consumed only on success; the panel button is then recomputed with
                // the same -1 rule as getLotteryCount.
                LotteryHelper.get().useExchangeCount();
                int[] progress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
                if (progress[0] <  progress[1] && LotteryHelper.get().getExchangeCount() == 0) {
                    luckPan.updateActionButton(-1);
                } else {
                    luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
                }

                // Stored before the spin, so the delayed stop and onPanelStateStop see this
                // result.
                currentPrizeResult = prizeInfo;
                isTaskUnlock2Paint = prizeInfo.con;

                luckPan.startGame();

                Handler handler = new Handler();
                // The panel spins for 3000 ms before it is told where to stop; a code missing from
                // prizePositionMap is not passed to tryToStop.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (prizePositionMap.containsKey(currentPrizeResult.prize)){
                            luckPan.tryToStop(prizePositionMap.get(currentPrizeResult.prize));
                        }
                    }
                }, 3000);

                // Applies the con flag from this response at once, while the panel is still
                // spinning.
                updateUIAfterConResponse(prizeInfo);
            }
        });
    }

    /**
     * Loads the fragment total, the exchange count and the con flag; onCreate calls it, and so
     * does the refresh_lotterypage event. A failure disables the exchange button; a null result
     * changes nothing.
     */
    private void getLotteryPrize() {
        TLog.i(LotteryActivity.class, "getLotteryPrize");
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        mdPrizeisposable = ApiSevice.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(CooHttpException ex) {
                btnExchangePhone.setEnabled(false);
            }
            @Override
            public void onSuccess(PrizeInfo prizeInfo) {

                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                if (prizeInfo != null) {
                    // Replaces the locally accumulated total with the server value. Example: 10.0
                    // enables the exchange button, 9.9 disables it.
                    currentPrizeCount = prizeInfo.prize_count;
                    String str = "当前已有" + df.format(prizeInfo.prize_count) + "/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片";
                    txtSuiPian.setText(str);
                    if (currentPrizeCount >= EXCHANGE_PRIZE_SUIPIAN_COUNT) {
                        btnExchangePhone.setEnabled(true);
                    } else {
                        btnExchangePhone.setEnabled(false);
                    }
                    if (prizeInfo.win_count > 0) {
                        txtExchanged.setVisibility(View.VISIBLE);
                        txtExchanged.setText("已兑换" + prizeInfo.win_count + "次");
                    } else {
                        txtExchanged.setVisibility(View.GONE);
                    }

                    // Must be set before updateUIAfterConResponse, which re-runs setupData, and
                    // setupData reads this field.
                    isTaskUnlock2Paint = prizeInfo.con;
                    TLog.i("C__T", "prizeInfo.con = " + prizeInfo.con);

                    updateUIAfterConResponse(prizeInfo);
                }
            }
        });
    }

    /**
     * Only the true case changes the buttons. setupData runs first and reapplies the button states
     * with the new flag. Then the watch-video subtitle is replaced by a bold plain string, which
     * drops the spans set in setupViews, and its button is disabled.
     */
    private void updateUIAfterConResponse(PrizeInfo prizeInfo) {
        TLog.i(LotteryActivity.class, "updateUIAfterConResponse prizeInfo = [%s]", prizeInfo);

        if (prizeInfo == null) {
            return;
        }

        paintUnlockTitle.setText(prizeInfo.con ? "每解锁2幅作品" : "每解锁1幅作品");
        // 是否需要解锁2张图片
        if (prizeInfo.con) {
            setupData();

            watchVideoSubtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            watchVideoSubtitle.setText("(今日机会已用完)每看一次抽奖机会+1");
            btnWatchVideoExTicket.setEnabled(false);
        }
    }

    /**
     * Releases the exchange, VIP and info-flow ad helpers, cancels both pending requests so their
     * callbacks stop updating views, and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exchangeAdHelper != null) {
            exchangeAdHelper.onDestroy();
        }
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        DaltedexHttp.cancelSubscription(mProdisposable);

        if (mVipAdHelper != null) {
            mVipAdHelper.onDestroy();
        }

        if (mInfoFlowAdHelper != null) {
            mInfoFlowAdHelper.onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The icon timer is stopped here rather than in onDestroy. A cancelled Timer cannot schedule
     * again, and setting it to null makes the null checks here and in showNagaIconAd skip it.
     */
    @Override
    public void finish() {
        super.finish();

        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
    }

    /**
     * Replaces the callback on each call. Both the closed and the full callbacks scroll to the top
     * and credit the video; the full one also starts an interaction ad. A failed video grants
     * nothing.
     */
    final void showVideoAd(final View view) {
        if (exchangeAdHelper != null) {
            exchangeAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View view, List adItems) {
                    if(mScrollView != null)
                    {
                        mScrollView.scrollTo(0, 0);
                    }
                    updateAfterVideo(view);
                }

                @Override
                public void onVideoFull(View view, List adItems) {
                    if(mScrollView != null)
                    {
                        mScrollView.scrollTo(0, 0);
                    }
                    updateAfterVideo(view);
                    InteractionAdHelper.startInteractionAd(LotteryActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
                }

                @Override
                public void onVideoFailed(View view, List adItems) {

                }
            });
            exchangeAdHelper.startRewardAD(view, null);
        }
    }

    /**
     * Counts one watch-video task, refreshes the panel count, and opens the normal/VIP choice
     * right away, so a watched video leads straight into a draw. The task button is reset 100 ms
     * later.
     */
    private void updateAfterVideo(View view) {
        LotteryHelper.get().addTaskCount(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_video_acquire", 1);

        luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetWatchVideoButtonStatus();
            }
        }, 100);

        showLotteryVipDialog(view);
    }

    /**
     * The normal choice requests a type 0 draw at once; the VIP choice first plays mVipAdHelper's
     * video and requests type 1 when it ends.
     */
    private void showLotteryVipDialog(final View view) {
        if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
            return;
        }

        LotteryVipDialog lotteryVipDialog = new LotteryVipDialog(LotteryActivity.this);
        lotteryVipDialog.show();

        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_show", 1);

        lotteryVipDialog.setOnLotteryClickListener(new LotteryVipDialog.OnLotteryClickListener() {
            @Override
            public void onLotteryNormal() {
                getLotteryProbability(0);
            }

            @Override
            public void onLotteryVip() {
                showVipVideoAd(view);
            }
        });
    }

    private void showVipVideoAd(View view) {
        if (mVipAdHelper != null) {
            mVipAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View view, List adItems) {
                    getLotteryProbability(1);
                }

                @Override
                public void onVideoFull(View view, List adItems) {
                    getLotteryProbability(1);
                    InteractionAdHelper.startInteractionAd(LotteryActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
                }

                @Override
                public void onVideoFailed(View view, List adItems) {

                }
            });
            mVipAdHelper.startRewardAD(view, null);
        }
    }

    /**
     * Reads the notice text and two flags from preferences. The close icon uses INVISIBLE, so it
     * keeps its space in the layout. An empty text hides the whole notice, overriding
     * KEY_SHOW_NOTIFY.
     */
    private void updateNotice() {
        String strNotify = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(strNotify);
        boolean bCloseNotify = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false);
        if (bCloseNotify) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        boolean bShowNotify = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true);
        if (bShowNotify) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.GONE);
        }

        if (strNotify.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 when no draws are stored but the watch-video quota is not used up, meaning a
     * video can earn one. Otherwise it returns the stored count, where 0 means nothing more can be
     * earned by video. Example: progress {3,3} with 0 draws gives 0.
     */
    private int getLotteryCount(){
        int leftLotteryCount;
        int[] progress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        if (progress[0] < progress[1] && LotteryHelper.get().getExchangeCount() == 0) {
            leftLotteryCount = -1;
        } else {
            leftLotteryCount = LotteryHelper.get().getExchangeCount();
        }
        return leftLotteryCount;
    }

    /**
     * Picks the next step after a result dialog is confirmed, from the count taken when the spin
     * stopped. -1 plays a video unless pairs are required; 0 scrolls to the task list or shows the
     * tomorrow dialog; a positive count starts another type 0 draw at once. The luckPan parameter
     * shadows the field.
     */
    private void updateClickPrizeDialog(View luckPan, int leftLotteryCount) {
        if (leftLotteryCount == -1){
            // With pairs required the video path is closed, so this falls back to the same
            // handling as a count of 0.
            if (isTaskUnlock2Paint){
                if (!LotteryHelper.get().isCompleteAllTask()) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                        }
                    });
                } else {
                    LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了", -2);
                    dialog.setCallBack(new LotteryTipDialog.callback() {
                        @Override
                        public void onAction() {
                            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    dialog.show();
                    StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
                }
            } else {
                showVideoAd(luckPan);
            }
        } else if (leftLotteryCount == 0){
            if (!LotteryHelper.get().isCompleteAllTask()) {
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                    }
                });
            } else {
                LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了", -2);
                dialog.setCallBack(new LotteryTipDialog.callback() {
                    @Override
                    public void onAction() {
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                    }

                    @Override
                    public void onClose() {

                    }
                });
                dialog.show();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
            }
        } else {
            getLotteryProbability(0);
        }
    }
}

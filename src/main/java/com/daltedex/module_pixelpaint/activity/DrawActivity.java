/*
 * Runs the pixel painting screen for one image, for free painting and for the two timed contest
 * types. onCreate reads the intent extras, and init loads RoundData from a cached, uploaded or
 * external JSON file, hands it to DrawView and builds the color palettes and tool views from it.
 * The touch listeners turn gestures into scroll, scale, tap-paint and long-press stroke calls on
 * DrawView. updateProgress and updateColorStatus scan the pixel grid and post results to
 * drawHandler, which refreshes the bars, records milestones, moves to the next color and calls
 * onFinishDraw. Props are read and spent through the shared GamePropsCountHelper and refilled by
 * reward videos, and onPause caches the round data so the next open reads it back.
 */
package com.daltedex.module_pixelpaint.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.DrawActGuideHelperExp;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.advancegame.GameAdvanceActivity;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvancedGameListener;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.GameStartDialogCallback;
import com.daltedex.module_pixelpaint.advancegame.view.AdvanceExitDialog;
import com.daltedex.module_pixelpaint.advancegame.view.AdvanceStartDialog;
import com.daltedex.module_pixelpaint.advancegame.view.AdvanceStopDialog;
import com.daltedex.module_pixelpaint.basegame.GameBaseActivity;
import com.daltedex.module_pixelpaint.basegame.GameBaseFateCountDownActivity;
import com.daltedex.module_pixelpaint.basegame.end.ExitDialog;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameListener;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.basegame.model.OneMinuteHintModel;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.dialog.MorePropsDialog;
import com.daltedex.module_pixelpaint.manager.LotteryTaskUIManager;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.ShowBubbleManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.LongPressDetector;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ColorItemView;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.daltedex.module_pixelpaint.view.EraserView;
import com.daltedex.module_pixelpaint.view.NodeProgressBar;
import com.daltedex.module_pixelpaint.view.ProgressView;
import com.daltedex.module_pixelpaint.view.SbmlView;
import com.daltedex.module_pixelpaint.view.TimeLimitAwardView;
import com.daltedex.module_pixelpaint.view.ToolView;
import com.daltedex.module_pixelpaint.view.auto_draw.AutoDrawTimeView;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardManager;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardTreasureView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements both contest listener interfaces so init can register with BaseGameManager or
 * AdvanceGameManager, depending on mGameType, and receive their countdown ticks; onDestroy
 * unregisters from both whatever the type.
 */
public class DrawActivity extends BaseAppCompatActivity implements AdvancedGameListener, BaseGameListener {
    public static final String TAG = "DrawActivity";

    /**
     * Intent extra keys read in onCreate; the six-argument startActivity writes IMAGE_ID,
     * EXTRA_NEED_INTERACTION_AD, PAINT_NEW, STYLE and GAME, with STYLE stored as the int 1 or 0.
     */
    public static final String IMAGE_ID = "image_id";
    public static final String PAINT_NEW = "paintnew";
    public static final String EXTRA_NEED_INTERACTION_AD = "need_interaction_ad";
    public static final String STYLE = "style";
    public static final String GAME = "game";
    /**
     * Keys of the gesture statistics map built in sendRoundData; each value is a counter from this
     * resume-to-pause span divided by the play-time factor.
     */
    public static final String ENLARGE_COUNT = "enlarge_count";
    public static final String TAP_PAINT_COUNT = "tap_paint_count";
    public static final String SHRINK_COUNT = "shrink_count";
    public static final String SWITCH_COLOR_COUNT = "switch_color_count";
    public static final String LONG_PRESS_PAINT_COUNT = "long_press_paint_count";
    /**
     * Prefix of a per-image, per-day preference counter: finish appends materialId and today's
     * date, and allows the storyline exit ad only while the stored count is below 2.
     */
    public static final String KEY_EXIT_DRAW_COUNT_FOR_STORYLINE = "exit_draw_count_for_storyline";

    /**
     * Values carried in the GAME extra and held in mGameType; the base and advance types hide the
     * share button and store icon, register contest listeners and send back presses to
     * gamePressBack.
     */
    public static final int TYPE_GAME_NORMAL = 0; //正常绘画
    public static final int TYPE_GAME_BASE = 1; //入门赛
    public static final int TYPE_GAME_ADVANCE = 2; //进阶赛
    public static final int TYPE_GAME_NEW_CHALLENGE = 3; //新人挑战

    public static final String SWITCH_MODE_COUNT = "switch_mode_count";
    public static final String SINGLE_FINGER_COUNT = "single_finger_count";
    public static final String DOUBLE_FINGER_COUNT = "double_finger_count";

    /**
     * Passed as the "from" value in progress and color messages; init uses UPDATE_FROM_INIT for
     * its first scan.
     */
    public static int UPDATE_FROM_INIT = 0;
    public static int UPDATE_FROM_PROGRESS_CHANGED = 1;
    /**
     * pinchMode is FREE for one finger and becomes SCALE when a second pointer lands; ACTION_UP
     * counts the gesture as single or double finger from it and then resets it to FREE.
     */
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCALE = 1;
    /**
     * Stored in drawView.longPressMode; the brush and magnifier buttons in onClick switch between
     * these two values.
     */
    public static final int LONG_PRESS_PEN = 0;
    public static final int LONG_PRESS_MAGNIFIER = 1;

    public static final int OP_SCROLL = 0;
    public static final int OP_TAP = 1;

    public boolean isPaintNew = false;
    /**
     * Start value of sbmlKeepTime and the seconds shown on the equip button; sbmlKeepTimeRunnable
     * counts it down once per second, so starting from 7 it shows 6 down to 0 over seven ticks and
     * ends the effect on the eighth run.
     */
    private static final int SBML_LAST_SECOND = 7;

    /**
     * Values of tapMode, which handleTap branches on; style 0 falls back to NORMAL and style 1 to
     * PAINTBUCKET whenever a tool or the sbml effect is turned off.
     */
    public static final int TAP_MODE_NORMAL = 0;
    public static final int TAP_MODE_BOOM = 1;
    public static final int TAP_MODE_PAINTBUCKET = 2;

    /**
     * Message codes for drawHandler: updateProgress sends UPDATE_PROGRESS and updateColorStatus
     * sends UPDATE_COLOR_STATUS.
     */
    final int UPDATE_PROGRESS = 0;
    final int UPDATE_COLOR_STATUS = 1;

    /**
     * Image id from the IMAGE_ID extra; init finishes the activity when it is empty, and it keys
     * the cache files, DB progress rows, preference entries and stats.
     */
    public String materialId;
    /**
     * Gates long-press stroke painting in both touch listeners; while false a long-press move
     * returns false without painting.
     */
    public boolean allowOperation = true;

    // Declare the Vibrator
    public Vibrator vibrator;
    // The on-screen RoundData
    RoundData roundData;

    /**
     * Created in init; MOnTouchListener feeds it every event it does not reject, the guide
     * listener only during guide step 2, and its onLongPress sets hasLongPressed to switch
     * single-finger moves from scrolling to painting.
     */
    LongPressDetector detector = null;
    // For using the Gson library
    Gson gson = new Gson();
    // Holds context for Toasts and for the DB
    Context context = this;
    // To hold a reference to the tool Views
    HashMap<Integer, ToolView> toolViewHashMap = new HashMap<>();

    // Container for the color buttons
    LinearLayout colorGroup, colorGroup2;
    // The canvas on which the work is displayed
    DrawView drawView;
    // Contains the progress bar
    private ProgressView mProgressView;
    private View mPenqiang;
    private TextView mFinishCountPenQiang;
    private View mWuDiPenQiang;
    private TextView mFinishCountWuDiPenQiang;
    private View mYouQiTong;
    private TextView mFinishCountYouQiTong;

    // These hold to View for the dialog that appears when the painting is complete
    Dialog showFinishPaintDialog, showUnlockFinishPaintDialog, showExistDialog, showPropDialog;
    // Holds a reference to the balloon
    ImageView balloon;

    /**
     * Stays false until the first UPDATE_PROGRESS message is handled, so opening an already
     * finished image skips the completion sound, shrink and toast while later messages still play
     * them.
     */
    boolean hasInitProgress = false;
    boolean hasInitColorFinished = false;

    // 是否已经涂过
    boolean hasPained = false;
    /**
     * toast keeps one top and one bottom Toast; showing either cancels the other so only one is on
     * screen.
     */
    Toast topToast = null;
    Toast bottomToast = null;
    /**
     * canJumpShare is reset to true on every resume and cleared by the share button; together with
     * hasJump it lets onFinishDraw run the bounce, save and lottery path at most once per
     * activity.
     */
    boolean canJumpShare = true;
    boolean hasJump = false;

    /**
     * Set back to true whenever the sbml effect ends, its video fails or its mask is dismissed
     * with back.
     */
    boolean isSbmlCirculation = true;

    //长按状态
    private boolean hasLongPressed = false;
    //单指还是双指模式,单指可以移动,双指可以放大缩小
    private int pinchMode = 0;
    // 缩放时两指中点，移动时手指位置
    private Point scaleCenter = new Point();
    /**
     * Last single-finger position or last two-finger center; scroll deltas and stroke
     * interpolation are measured from it, so every handler that moves the fingers must update it.
     */
    private Point lastCenter = new Point();
    /**
     * Finger spacing at the last applied scale step; a new scale is applied only once the spacing
     * has changed by more than 30 px from it.
     */
    private float lastDistance;
    /**
     * True until the finger moves more than 5 px or a second pointer lands; ACTION_UP calls
     * handleTap only while it is still true and then resets it.
     */
    private boolean isTap = true;
    // 点击画图还是爆炸还是泼墨
    int tapMode = 0;
    private LinearLayout paintsContainer;
    private RelativeLayout sbmlKeepCountDown;
    private ImageView miao;
    /**
     * Game type from the GAME extra, defaulting to TYPE_GAME_NORMAL.
     */
    protected int mGameType = 0;
    /**
     * Countdown digit images indexed by sbmlKeepTime; only values 0 to 7 index it, because
     * negative values end the effect first and larger ones show sbmlTopCount20 instead.
     */
    private int[] sbmlKeepCountDownPhoto = {R.drawable.shenbimaliang_daojishi_number1, R.drawable.shenbimaliang_daojishi_number2, R.drawable.shenbimaliang_daojishi_number3, R.drawable.shenbimaliang_daojishi_number4, R.drawable.shenbimaliang_daojishi_number5, R.drawable.shenbimaliang_daojishi_number6, R.drawable.shenbimaliang_daojishi_number7, R.drawable.shenbimaliang_daojishi_number8};

    private RewardVideoAdHelper SBMLVideoHelper;
    /**
     * Created only for style 1 in setToolsContainerStyle; finish shows the exit ad only while it
     * is non-null, and its callbacks null it so the second finish call really closes.
     */
    private FullScreenVideoAdHelper exitFullScreenHelper;
    /**
     * mIsOnStop is set in onStop and cleared in onStart; with mIgnoreStop it lets onStart tell a
     * real leave of a contest from a stop caused by an ad this screen opened.
     */
    private boolean mIsOnStop;
    private boolean mIgnoreStop;
    /**
     * Set when a contest countdown reaches zero; it stops further countdown text updates and makes
     * gamePressBack a no-op.
     */
    private boolean mIsFinish;

    /**
     * True between onResume and onPause; the periodic IconAdTask fetches an ad only while it is
     * true.
     */
    private boolean isVisible;

    // Gives other classes of this package access to getContext()
    static Context access$800(DrawActivity activity) {
        return activity.getContext();
    }

    /**
     * Called from drawHandler with the progress value from before the current message. Base
     * contests end the game and open the base result screen, advance contests open their screen,
     * and both close this activity. Normal painting may open the rank screen and, after painting
     * in this session, bounces the share button, records the image as done today and shows the
     * lottery dialog.
     */
    public void onFinishDraw(float progress) {
        if (mGameType == TYPE_GAME_BASE) {
            BaseGameManager.getInstance().finishGame();
            GameBaseActivity.start(getContext(), true);
            finish();
            return;
        }

        if (mGameType == TYPE_GAME_ADVANCE) {
            GameAdvanceActivity.start(getContext(), true);
            finish();
            return;
        }

        if (mGameType == TYPE_GAME_NORMAL) {
            // -1 is mProgress's start value, so the first message after opening an already
            // finished image passes -1 and skips the rank screen.
            if (AccountUtil.isLogged() && progress != -1) {
                RankResultActivity.start(this, materialId, mProgress, iStyle == 1);
            }
            // hasPained is set only by tap or stroke painting in this session, so reopening a
            // finished image does not trigger the share bounce; hasJump keeps the block to one
            // run.
            if (hasPained && canJumpShare && !hasJump) {
                hasJump = true;
                YoYo.with(Techniques.Bounce).duration(600).repeat(5).playOn(findViewById(R.id.btn_share));
                saveTodayPaint(materialId);
                showLotteryDialog();
            }
        }
    }

    /**
     * Count of pixels whose color entry at index 1 is not white, set once in init; the sbml stat
     * multiplies a progress difference by it to get a pixel count.
     */
    private int photoTotal = 0;
    /**
     * Bumped by a Timer task about once per millisecond while a finger is down, so it roughly
     * measures touch time; the sbml effect zeroes it at start and after recording it.
     */
    private int sbmlTouchTime = 0;
    private Timer sbmlTouchTimer;
    private TimerTask sbmlTouchTimerTask;

    /**
     * 0 for normal painting and 1 when the STYLE extra is 1; 1 is sent to ShareActivity and
     * RankResultActivity as the storyline flag and switches the toolbar layout.
     */
    private int iStyle = 0;

    /**
     * Count of painted non-white pixels from the last progress message; onDestroy records
     * milestone 0 when it is still zero.
     */
    private int paintCount;

    /**
     * Cached horizontal screen offset of the palette scroll view; 0 means not measured yet, so
     * scrollByDistance measures it on first use.
     */
    private int nestedScrollViewTop = 0;
    private int wrongCount;

    /**
     * Each milestone stat is recorded at most once per activity; a milestone counts only while
     * progress lies within 0.01 of it, so a bucket or spray jump from 0.18 to 0.23 records no 20%
     * stat.
     */
    boolean paintComplete20 = false;
    boolean paintComplete50 = false;
    boolean paintComplete75 = false;
    boolean paintComplete100 = false;

    /**
     * Created on the UI thread during construction, so its messages run on the main thread after
     * the scan that posted them has returned.
     */
    @SuppressLint("HandlerLeak")
    Handler drawHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads the scan results, saves progress to the DB on every message and drives
                // every progress-dependent view and stat.
                case UPDATE_PROGRESS:
                    // Update the progress
                    float lastProgress = mProgress;
                    float mLastProgress = mProgress;
                    mProgress = msg.getData().getFloat("progress");
                    wrongCount = msg.getData().getInt("wrong");
                    paintCount = msg.getData().getInt("paintCount");
                    TLog.i(TAG, "mLastProgress %.2f progress %.2f in game type %d", mLastProgress, mProgress, mGameType);
                    msg.getData().getInt("from");
                    if (iStyle == 0) {
                        // The magic eraser and bomb bubble checks run only for normal style.
                        ShowBubbleManager.getShowBubbleManager().triggerMagicEraser(wrongCount, mProgress);
                    }
                    DbHelper.saveOrUpdateImageProgress(materialId, mProgress);

                    // Completion effects run only after the first message has been handled and
                    // also stop and hide the auto-draw timer and its guide.
                    if (mProgress >= 1 && hasInitProgress) {
                        SoundManager.getSoundManager(DrawActivity.this.context).playShort(2);
                        drawView.shrink(true);
                        toast(getResources().getString(R.string.toast_finished_work), true);
                        mAutoDrawTimeView.pauseCountDown();
                        mAutoDrawTimeView.setVisibility(View.INVISIBLE);
                        mAutoDrawGuide.setVisibility(View.GONE);
                    }
                    if (iStyle == 0) {
                        ShowBubbleManager.getShowBubbleManager().triggerBomb(paintCount);
                    }
                    mNodeProgress.setProgress(mProgress);
                    mProgressView.setProgress(mProgress);
                    if (mProgressView.getVisibility() == View.VISIBLE) {
                        mProgressView.invalidate();
                    }
                    ImageView shareButton = (ImageView) findViewById(R.id.btn_share);

                    // The share button becomes a green check once complete; contest types then
                    // hide it below.
                    if (mProgress >= 1) {
                        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.correct_green));
                    } else {
                        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.pixel_painting_save));
                    }

                    if (mGameType == TYPE_GAME_BASE || mGameType == TYPE_GAME_ADVANCE) {
                        shareButton.setVisibility(View.GONE);
                    }

                    hasInitProgress = true;

                    // One map is reused for all four milestone checks; put replaces "progress", so
                    // only one milestone can be recorded per message anyway.
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", materialId);

                    if (mProgress > 0.19f && mProgress < 0.21f && !paintComplete20) {
                        paintComplete20 = true;
                        params.put("progress", 0.2);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", params);
                    }
                    if (mProgress > 0.49f && mProgress < 0.51f && !paintComplete50) {
                        paintComplete50 = true;
                        params.put("progress", 0.5);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", params);
                    }
                    if (mProgress > 0.74f && mProgress < 0.76f && !paintComplete75) {
                        paintComplete75 = true;
                        params.put("progress", 0.75);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", params);
                    }
                    if (mProgress >= 1 && !paintComplete100) {
                        paintComplete100 = true;
                        params.put("progress", 1);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_complete_painting", params);
                    }

                    // Called for every message at full progress; the guards inside onFinishDraw
                    // keep its normal-mode side effects to one run.
                    if (mProgress >= 1) {
                        onFinishDraw(lastProgress);
                    }
                    break;
                // The color id doubles as the view id of the matching ColorItemView in both
                // palettes, because addColorToGroup sets each item's id to its color index.
                case UPDATE_COLOR_STATUS:
                    int id = msg.getData().getInt("id");
                    boolean finished = msg.getData().getBoolean("finished");
                    int from2 = msg.getData().getInt("from");
                    // Update color status
                    ColorItemView colorItem = (ColorItemView) colorGroup.findViewById(id);
                    ColorItemView colorItem2 = (ColorItemView) colorGroup2.findViewById(id);
                    colorItem.setFinished(finished, from2);
                    colorItem2.setFinished(finished, from2);

                    hasInitColorFinished = true;

                    // Move to the next color
                    if (((ColorItemView) findViewById(drawView.getCurId())).getFinished() && (drawView.getCurId() == id)) {
                        int nextId = -1;
                        for (int i = 0; i < roundData.colors.size(); i++) {
                            if (roundData.colors.get(i)[0].equals("#ffffff") || ((ColorItemView) findViewById(i)).getFinished())
                                continue;
                            if (nextId == -1 || i == drawView.getCurId() + 1) {
                                nextId = i;
                            }
                        }
                        // Only an index above zero is switched to, 200 ms later on the main
                        // thread, so the finish state shown on the palette settles before the
                        // active color moves.
                        if (nextId > 0) {
                            final int finalNextId = nextId;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setActiveColor(finalNextId);
                                }
                            }, 200);
                        }
                    }
                    break;
				default:
					break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registered in onCreate for the "com.game.draw_finish" action so another component can close
     * this screen; onDestroy unregisters it.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    /**
     * Main gesture handler installed on DrawView once the guide is over: one finger scrolls or,
     * after a long press, paints a stroke; two fingers scale and pan; a short touch without
     * movement becomes a tap.
     */
    class MOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers the down point as the origin for the tap slop check and the first
                    // scroll delta.
                    lastCenter.set(event.getX(), event.getY());
                    // Count the touch time in milliseconds
                    if (sbmlTouchTimer == null && sbmlTouchTimerTask == null) {
                        sbmlTouchTimer = new Timer();
                        sbmlTouchTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                sbmlTouchTime++;
                            }
                        };
                        sbmlTouchTimer.schedule(sbmlTouchTimerTask, 0, 1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Two finger mode
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    // Calculate the center
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    // Calculate the scaling factor
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Two fingers: for example, spacing going from 200 to 240 px applies
                    // doScale(1.2) and stores 240, while 200 to 220 scales nothing yet. The center
                    // always pans the canvas by its movement, and lastCenter follows it.
                    if (event.getPointerCount() > 1) {
                        float newDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        // Update the scaleCenter
                        scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        if (Math.abs(newDistance - lastDistance) > 30) {
                            drawView.doScale(newDistance / lastDistance, scaleCenter.x, scaleCenter.y);
                            lastDistance = newDistance;
                        }
                        float deltaX = scaleCenter.x - lastCenter.x;
                        float deltaY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-deltaX, -deltaY);
                        // Update the lastCenter
                        lastCenter.set(scaleCenter);
                    }
                    // One finger: drags scroll the canvas until a long press has been detected,
                    // then they paint.
                    if (event.getPointerCount() == 1) {
                        // Single finger mode
                        if (isTap) {
                            float currX = event.getX(), currY = event.getY();
                            float distance = Util.getDistance(lastCenter.x, lastCenter.y, currX, currY);
                            // 5 px of slop still counts as a tap, so small jitter does not turn a
                            // tap into a scroll.
                            if (distance > 5) isTap = false;
                        }

                        if (!hasLongPressed) {
                            // Scrolls by last minus current position so the content follows the
                            // finger, then moves the origin.
                            drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                            lastCenter.set(event.getX(), event.getY());
                        } else {
                            if (allowOperation) {  //是否能涂色
                                hasPained = true;
                                float currX = event.getX(), currY = event.getY();
                                drawView.isDrawing = true;
                                ArrayList<Point> points = new ArrayList<>();
                                float distance = Util.getDistance(lastCenter.x, lastCenter.y, currX, currY);
                                // Moves shorter than 15 px paint nothing, and lastCenter is still
                                // reset below, so the short distance is not carried over. For a 35
                                // px move, subLineCount is 3, giving points 10, 20 and 30 px along
                                // the line plus the end point, so fast strokes leave no gaps.
                                if (distance > 15) {  //移动15才涂色
                                    int subLineCount = (int) (distance / 10);
                                    for (int i = 0; i < subLineCount; i++) {
                                        Point p = new Point();
                                        p.x = lastCenter.x + (currX - lastCenter.x) * (i + 1) * (10.0f / distance);
                                        p.y = lastCenter.y + (currY - lastCenter.y) * (i + 1) * (10.0f / distance);
                                        points.add(p);
                                    }
                                    points.add(new Point(currX, currY));
                                    drawView.doUserPaint(points, 0);
                                }
                                lastCenter.set(event.getX(), event.getY());
                            } else {
                                // Returning false here also skips the detector call at the end for
                                // this event.
                                return false;
                            }
                        }
                    }
                    break;
                // Ends the gesture: stops the touch timer, counts it as a single- or double-finger
                // gesture if no long press happened, resets the pinch and drawing state and runs a
                // tap if the finger never moved.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (sbmlTouchTimerTask != null && sbmlTouchTimer != null) {
                        sbmlTouchTimer.cancel();
                        sbmlTouchTimer = null;
                        sbmlTouchTimerTask.cancel();
                        sbmlTouchTimerTask = null;
                    }

                    // Disable scaling and scroll when an touch operation is finished
                    if (!hasLongPressed && pinchMode == PINCH_MODE_FREE) {
                        singleFingerCount++;
                    } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE) {
                        doubleFingerCount++;
                    }

                    hasLongPressed = false;
                    pinchMode = PINCH_MODE_FREE;
                    drawView.isDrawing = false;
                    drawView.setMagnifierDirect(event.getX(), event.getY());

                    if (isTap) {
                        handleTap(event);
                    }
                    isTap = true;
                    break;
                // When one of several fingers lifts, the pan origin is re-based on the fingers
                // that stay, so the next move does not jump. The shifted action gives the index of
                // the lifting pointer: with three fingers and finger 0 lifting, the center comes
                // from fingers 1 and 2, and with two fingers the remaining finger becomes
                // lastCenter.
                case MotionEvent.ACTION_POINTER_UP:
                    if (pinchMode == PINCH_MODE_SCALE) {
                        //双指缩放的时候记录当前手指,与最后缩放保持手指一致，避免最后一个手指缩放的时候突然偏移过大
                        if (event.getPointerCount() > 2) {
                            if (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0) {
                                scaleCenter.set(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            } else if (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 1) {
                                scaleCenter.set(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            }
                        } else {
                            if (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0) {
                                lastCenter.set(event.getX(1), event.getY(1));
                            } else if (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 1) {
                                lastCenter.set(event.getX(0), event.getY(0));
                            }
                        }
                    }
                    break;
            }
            // Every event that was not rejected reaches the long-press detector after the gesture
            // handling above.
            detector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Recorded with the auto_draw_three_minutes stat when the auto-draw timer finishes, then
     * zeroed.
     */
    int currentSpeed = 0;

    /**
     * Scheduled in showNagaIconAd and cancelled in onDestroy.
     */
    private Timer adTimer = new Timer(); //广告的时间
    /**
     * A TimerTask can be scheduled only once, so showNagaIconAd may run only once per activity; a
     * second schedule of this task throws IllegalStateException.
     */
    private IconAdTask adTask = new IconAdTask();
    /**
     * Main-thread handler through which IconAdTask, running on the Timer thread, posts its ad
     * fetch.
     */
    private Handler iconHandler = new Handler();
    /**
     * Becomes true in showNagaIconAd; after that every onResume also fetches an icon ad right
     * away.
     */
    private boolean readyToFetchIconAd = false;
    private Subscription mOneMinuteHintSubscription;

    public static void startActivity(Context context, String id) {
        startActivity(context, id, false, false, false);
    }

    /**
     * Returns without starting anything for a null context; contest types also record a start
     * stat, both reading the game id from BaseGameManager.
     */
    public static void startActivity(Context context, String path, int gameType) {
        if (context == null) {
            return;
        }
        startActivity(context, path, false, false, false, gameType);
        if (gameType == TYPE_GAME_BASE) {
            UsageUtil.recordBasicGame("key_base_game_start", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        } else if (gameType == TYPE_GAME_ADVANCE) {
            UsageUtil.recordAdvanceGame("key_base_game_start", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        }
    }

    /**
     * Same as the one-id overload, but marks the image as newly started through the PAINT_NEW
     * extra.
     */
    public static void startActivity2(Context context, String path, boolean isPaintNew) {
        startActivity(context, path, false, isPaintNew, false);
    }

    public static void startActivity(Context context, String path, boolean needInteractionAd) {
        startActivity(context, path, needInteractionAd, false, false);
    }

    public static void startActivity(Context context, String path, boolean needInteractionAd, boolean isPaintNew, boolean isStyle) {
        startActivity(context, path, needInteractionAd, isPaintNew, isStyle, TYPE_GAME_NORMAL);
    }

    /**
     * Full overload that the others delegate to; the flags and game type travel as intent extras
     * that onCreate reads back.
     */
    public static void startActivity(Context context, String path, boolean needInteractionAd, boolean isPaintNew, boolean isStyle, int game) {
        Intent intent = new Intent(context, DrawActivity.class);
        intent.putExtra(IMAGE_ID, path);
        intent.putExtra(EXTRA_NEED_INTERACTION_AD, needInteractionAd);
        intent.putExtra(PAINT_NEW, isPaintNew);
        intent.putExtra(STYLE, isStyle ? 1 : 0);
        intent.putExtra(GAME, game);

        // Starting from a non-activity context, including a Service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The finish receiver and EventBus are registered before init, because init may call finish
     * and onDestroy unregisters both. If init returns false, onCreate stops at once and the later
     * setup never runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flags are set before setContentView so the canvas fills the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        materialId = getIntent().getStringExtra(IMAGE_ID);
        TLog.i(TAG, "materialId = [%s]", materialId);
        isPaintNew = getIntent().getBooleanExtra(PAINT_NEW, false);
        iStyle = getIntent().getIntExtra(STYLE, 0);
        mGameType = getIntent().getIntExtra(GAME, TYPE_GAME_NORMAL);

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.game.draw_finish");
        registerReceiver(mFinishReceiver, finishFilter);

        setContentView(R.layout.activity_draw);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_open_draw_activity", 1);
        // Marks the app as active today in preferences.
        PrefUtil.setKey("FOREGROUND_ACTIVE", CheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format("%s_OPEN_APP", DateUtil.today()), true);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPropsCountHelper.resetAwardMulti();
        if (!this.init()) {
            return;
        }

        // Must run after init, which finds the tool containers, banner container and progress
        // views this method changes.
        setToolsContainerStyle(iStyle);//设置工具栏的样式 显示广告

        DoubleAwardManager.getInstance().init();

        this.mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_NAGA_ICON_TU);

        // The gesture guide is considered only the first time in style 0; the preference is set to
        // 1 at once so it is never offered again. The guide is set up and then ended at once with
        // guideStep(3), which installs the normal touch listener and starts the icon ads, and a
        // guide dialog is shown.
        if (iStyle == 0
                && PrefUtil.getKeyInt("GUIDE_DETAILS_190816", 0) == 0) {
            PrefUtil.setKey("GUIDE_DETAILS_190816", 1);
            initGuide();
            guideStep(3);
            new DrawActGuideHelperExp(this).showDialog();
        } else {
            showNagaIconAd();
        }

        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_REWARD_PROPERTY_TU);
        // The balloon is hidden when checkVideoCount reports true or ads are turned off.
        if ((mRewardVideoHelper.checkVideoCount() || !PixelPaintExpEntry.shouldShowAd()) && balloon != null) {
            balloon.setVisibility(View.GONE);
        }

        SBMLVideoHelper = new RewardVideoAdHelper(this, Constants.AD_SBML);

        if (getIntent().getBooleanExtra(EXTRA_NEED_INTERACTION_AD, false)) {
            InteractionAdHelper.startInteractionAd(this, Constants.AD_BACKUP_INTERACTION_AD);
        }
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialog(this, new DrawActivityClosure3(this));
        }

        // Notification trigger codes 17 and 12 are each counted; any other value, including the
        // default -1, records nothing.
        int trigger = getIntent().getIntExtra("trigger", -1);
        switch (trigger) {
            case 17:
                StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_17", 1);
                break;
            case 12:
                StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_12", 1);
                break;
			default:
				break;
        }
        // Without ads the progress bars and both tool bars are hidden and only the paints
        // container is shown.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mNodeProgress.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
            style1ToolsContainer.setVisibility(View.GONE);
            style2ToolsContainer.setVisibility(View.GONE);
            paintsContainer.setVisibility(View.VISIBLE);
        }

        // Any OneMinuteHintModel posted on RxBus closes this screen on the main thread; onDestroy
        // unsubscribes.
        mOneMinuteHintSubscription = RxBus.getIns().toObservable(OneMinuteHintModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OneMinuteHintModel>() {
                    @Override
                    public void call(OneMinuteHintModel model) {
                        finish();
                    }
                });

        // An advance contest shows its start dialog only once per game id: success stores the
        // start flag, and failure shows a toast and closes the screen.
        if (mGameType == TYPE_GAME_ADVANCE) {
            if (!PrefUtil.getKeyBoolean("start_" + AdvanceGameManager.getInstance().getCurrentGameId(), false)) {
                getSupportFragmentManager().beginTransaction().add(AdvanceStartDialog.instance(new GameStartDialogCallback() {
                    @Override
                    public void onGameResult(boolean isSuccess) {
                        if (!isSuccess) {
                            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "加入比赛失败，请检查网络后重新进入比赛");
                            DrawActivity.this.finish();
                        } else {
                            PrefUtil.setKey("start_" + AdvanceGameManager.getInstance().getCurrentGameId(), true);
                        }
                    }
                }), "startDialog").commitAllowingStateLoss();
            }
        }

        StatRecorder.record(StatConst.MATRIX_PATH, "paint_open_image_id", materialId);

        mToolStoreIv = (ImageView) findViewById(R.id.store_entrance_iv);
        mToolStoreIv.setOnClickListener(new DrawActivityClosure6(this));
    }

    /**
     * Sets the icon ad callback and starts IconAdTask at once, then every 5 minutes (300000 ms).
     */
    private void showNagaIconAd() {
        mIconAdHelper.setCallback(new DrawActivityClosure7(this));

        if (adTimer != null) {
            readyToFetchIconAd = true;
            adTimer.schedule(adTask, 0, 5 * 60 * 1000);
        }
    }

    /**
     * Reads the three prop-use tasks as [shown, total] pairs. If the task for this type is one use
     * short of its total, this use completes it: its local count is bumped, its icon is chosen,
     * and a dialog shows, or a toast when another lottery dialog is open. For Use4Boom at [3, 4]
     * the dialog shows 4 of 4. If only another task is one short, no icon is set and nothing
     * shows. The stored count for the type is always increased at the end.
     */
    private void showTaskPropDialog(LotteryHelper.LotteryTaskType type) {
        int[] progress1 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse3Bucket);
        int[] progress2 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse4Boom);
        int[] progress3 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom);
        int shownCount = progress2[0];
        int totalCount = progress2[1];
        int shownCount1 = progress1[0];
        int totalCount1 = progress1[1];
        int shownCount2 = progress3[0];
        int totalCount2 = progress3[1];
        if (shownCount == totalCount - 1 || shownCount1 == totalCount1 - 1 || shownCount2 == totalCount2 - 1) {
            int propImg = -1;
            if (shownCount == totalCount - 1 && type == LotteryHelper.LotteryTaskType.TaskTypeUse4Boom) {
                shownCount += 1;
                propImg = R.drawable.dailog_icon_pen_qiang;
            }
            if (shownCount1 == totalCount1 - 1 && type == LotteryHelper.LotteryTaskType.TaskTypeUse3Bucket) {
                shownCount1 += 1;
                propImg = R.drawable.dialog_icon_youqitong;
            }
            if (shownCount2 == totalCount2 - 1 && type == LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom) {
                shownCount2 += 1;
                propImg = R.drawable.dualog_icon_wudi_penqiang;
            }
            if (propImg != -1) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_propcomplete_dialog_show", 1);
                if ((showUnlockFinishPaintDialog != null && showUnlockFinishPaintDialog.isShowing()) || (showFinishPaintDialog != null && showFinishPaintDialog.isShowing())) {
                    Toast.makeText(this, "您已完成道具使用任务, 获得1次抽奖机会!", Toast.LENGTH_LONG).show();
                } else {
                    showPropDialog = LotteryTaskUIManager.getInstance().showCompleteDailyTaskDialog(propImg, totalCount, shownCount, totalCount1, shownCount1, totalCount2, shownCount2, this, new DrawActivityClosure8(this));
                }
            }
        }
        LotteryHelper.get().addTaskCount(type);
    }

    /**
     * An empty id or an "up_" prefix marks a user upload; such images always go to ShareActivity
     * from the share button.
     */
    private boolean isUserSelfUpload(String imgId) {
        return TextUtils.isEmpty(imgId) || imgId.startsWith("up_");
    }

    /**
     * Every call with the lottery enabled adds one exchange count; the finish dialog is replaced
     * by a toast while the prop or unlock dialog is showing.
     */
    public void showLotteryDialog() {
        if (PixelPaintExpEntry.canShowLottery()) {
            //完成一次绘画
            LotteryHelper.get().addExchangeCount();
            if ((showPropDialog != null && showPropDialog.isShowing()) || (showUnlockFinishPaintDialog != null && showUnlockFinishPaintDialog.isShowing())) {
                Toast.makeText(this, " 您已完成绘画任务, 获得1次抽奖机会!", Toast.LENGTH_LONG).show();
            } else {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_completepaint_dialog_show", 1);
                showFinishPaintDialog = LotteryTaskUIManager.getInstance().showFinishedTaskDialog(DrawActivity.this, new DrawActivityClosure9(this));
            }
        }
    }

    /**
     * Keeps today's finished image ids as a comma-separated string under a date-prefixed key:
     * "a,b" plus "c" becomes "a,b,c", and adding "b" again leaves it unchanged.
     */
    private void saveTodayPaint(String codeimgid) {
        String paints = PrefUtil.getKeyString(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", "");
        if (paints.length() > 0) {
            String[] ps = paints.split(",");
            boolean exist = false;
            if (ps != null) {
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i].equals(codeimgid)) {
                        exist = true;
                    }
                }
                if (!exist) {
                    PrefUtil.setKey(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", paints + "," + codeimgid);
                }
            }
        } else {
            PrefUtil.setKey(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", codeimgid);
        }
    }

    /**
     * A failed video restores the balloon and the loop flag; a closed video shows the get mask and
     * plays its animation. mIgnoreStop is set so the stop caused by the video does not count as
     * leaving a contest.
     */
    final void playSBMLAd(View v) {
        if (SBMLVideoHelper != null) {
            SBMLVideoHelper.setCallback(new IVideoRewardCallback() {
                 @Override
                 public void onVideoFailed(View view, List list) {
                     isSbmlCirculation = true;
                     balloon.setVisibility(View.VISIBLE);
                 }

                 @Override
                 public void onVideoFull(View view, List list) {
                 }

                 @Override
                 public void onVideoClosed(View view, List list) {
                     maskGetSBML.setVisibility(View.VISIBLE);
                     sbmlLottie.playAnimation();
                 }
             }
            );
            SBMLVideoHelper.startRewardAD(v, null);
            mIgnoreStop = true;
        }
    }

    /**
     * In a contest, returning after a stop that was not ignored opens the base penalty screen or
     * adds the advance stop dialog. mIgnoreStop is then set, so the next stop-and-return, such as
     * the one caused by the screen opened here, is skipped once and only clears the flag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGameType == TYPE_GAME_BASE || mGameType == TYPE_GAME_ADVANCE) {
            if (mIsOnStop && !mIgnoreStop) {
                if (mGameType == TYPE_GAME_BASE) {
                    GameBaseFateCountDownActivity.start(getContext());
                } else if (mGameType == TYPE_GAME_ADVANCE) {
                    if (getSupportFragmentManager() != null) {
                        getSupportFragmentManager().beginTransaction().add(AdvanceStopDialog.instance(), "AdvanceStopDialog").commitAllowingStateLoss();
                    }
                }
                mIgnoreStop = true;
            } else {
                mIgnoreStop = false;
            }
        }
        mIsOnStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsOnStop = true;

    }

    /**
     * Starts a new statistics span: the start time and gesture counters are reset here and
     * reported by sendRoundData in onPause. The method also refreshes prop counts, since they can
     * change in other screens, and shows the tool store only for normal painting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        canJumpShare = true;

        isVisible = true;
        if (readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }

        mStartTime = System.currentTimeMillis();
        playVoice();
        initDataCount();
        if (doubleAwardView != null) {
            doubleAwardView.resumeTimer();
        }

        if (mGameType == TYPE_GAME_NORMAL) {
            mToolStoreIv.setVisibility(View.VISIBLE);
        } else {
            mToolStoreIv.setVisibility(View.GONE);
        }

        sbmlViewOffside.setSbmlNumber(mPropsCountHelper.getPropStorage(5));
        refreshToolView();
    }

    /**
     * Both contest types play background track 22 and normal painting plays track 1; onPause stops
     * tracks 1, 22 and 20.
     */
    public void playVoice() {
        if (mGameType == TYPE_GAME_BASE) {
            SoundManager.getSoundManager(this).playLongBgm(22);
        } else if (mGameType == TYPE_GAME_ADVANCE) {
            SoundManager.getSoundManager(this).playLongBgm(22);
        } else {
            SoundManager.getSoundManager(this).playLongBgm(1);
        }
    }

    //引导的title、subtitle、lottie
    ArrayList<ArrayList<String>> guideConfigArr = new ArrayList<>();
    //第几步引导
    int iGuidStep = 0;

    // For guidance
    View viewToolsMask;
    /**
     * Guide overlay views found in initGuide and hidden when guideStep reaches step 3.
     */
    View guideContainerView;
    LottieAnimationView lottieView;
    TextView txtGuideTitle, txtGuideSubTitle;
    /**
     * Set on every resume; sendRoundData measures play time from it.
     */
    private long mStartTime;

    /**
     * Builds the three guide steps as [title, subtitle, Lottie JSON path] lists indexed by step
     * number, binds the overlay views and shows step 0; step 3 is the end state that guideStep
     * handles.
     */
    protected void initGuide() {
        // Add guides
        ArrayList<String> guide0 = new ArrayList<>();
        guide0.add("请跟随手势操作");
        guide0.add("双指放大");
        guide0.add("guideimagev2/fangda.json");
        ArrayList<String> guide1 = new ArrayList<>();
        guide1.add("单指点击或滑动屏幕");
        guide1.add("请填涂数字1");
        guide1.add("guideimagev2/tianse.json");
        ArrayList<String> guide2 = new ArrayList<>();
        guide2.add("请跟随手势操作");
        guide2.add("长按移动填色");
        guide2.add("guideimagev2/changan.json");

        guideConfigArr.add(guide0);
        guideConfigArr.add(guide1);
        guideConfigArr.add(guide2);

        // Initialize the guide
        viewToolsMask = findViewById(R.id.toolsmask);
        viewToolsMask.setOnClickListener(new DrawActivityClosure13(this));
        guideContainerView = findViewById(R.id.guider_container);
        lottieView = (LottieAnimationView) findViewById(R.id.guide_animationview);
        txtGuideTitle = (TextView) findViewById(R.id.guide_title);
        txtGuideSubTitle = (TextView) findViewById(R.id.guide_subtitle);
        lottieView.setImageAssetsFolder("guideimagev2/images");

        // Without round data the sample color item and the first step are skipped; init returns
        // true only after loading data, so onCreate always reaches here with it set.
        if (roundData == null) {
            return;
        }
        // The sample color button shows the first non-white color and stays invisible until step 1
        // reveals it.
        for (int i = 0; i < roundData.colors.size(); i++) {
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            } else {
                ColorItemView item = (ColorItemView) findViewById(R.id.guide_color_item);
                item.setText(roundData.colorMap.get(i) + "");
                item.setColor(roundData.colors.get(i)[0]);
                item.setVisibility(View.INVISIBLE);
                item.toggleActive();

                break;
            }
        }
        iGuidStep = 0;
        guideStep(iGuidStep);
    }

    /**
     * Steps 0 to 2 show their entry from guideConfigArr; step 1 also reveals the sample color.
     * Step 3 clears any half-finished gesture state, hides the overlay, installs MOnTouchListener,
     * starts icon ads and stores the guide flag. Any other step would index past the three
     * entries; the guide listener advances only while the step is at most 2, so it never passes 3.
     */
    protected void guideStep(int step) {
        if (step == 3) {
            hasLongPressed = false;
            drawView.isDrawing = false;
            pinchMode = PINCH_MODE_FREE;
            isTap = true;

            viewToolsMask.setVisibility(View.GONE);
            guideContainerView.setVisibility(View.GONE);
            drawView.setOnTouchListener(new MOnTouchListener());
            showNagaIconAd();
            PrefUtil.setKey("GUIDE_DETAILS_190816", 1);

            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_guide_3_click", 1);
            return;
        }

        if (step == 1) {
            ColorItemView item = (ColorItemView) findViewById(R.id.guide_color_item);
            item.setVisibility(View.VISIBLE);
        }
        lottieView.setAnimation(guideConfigArr.get(step).get(2));
        txtGuideTitle.setText(guideConfigArr.get(step).get(0));
        txtGuideSubTitle.setText(guideConfigArr.get(step).get(1));
        lottieView.loop(true);
        lottieView.playAnimation();

        StatRecorder.record(StatConst.MATRIX_PATH, "key_guide_line_arrive", step);

    }

    /**
     * Set by the guide listener once the current step's gesture has been done; ACTION_UP then
     * moves to the next step and clears it.
     */
    boolean isComplete = false;
    /**
     * Finds the views, loads the round data and wires tools, palettes, detectors and contest
     * listeners. It returns false after calling finish when the id is empty or no data can be
     * loaded, and callers must stop then, since most fields stay null.
     */
    protected boolean init() {
        if (TextUtils.isEmpty(materialId)) {
            finish();
            return false;
        }
        mNotifyLayout = (ConstraintLayout) findViewById(R.id.notify_layout);
        mNotifyCloseIv = (ImageView) mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = (TextView) mNotifyLayout.findViewById(R.id.notify_tv);
        mSuperPenqiangLayout = findViewById(R.id.layout_guide_super_penqiang);
        mSuperPenqiangLayout.setVisibility(View.GONE);
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new DrawActivityClosure14(this));

        // The periodic runnable starts after 1 s only when ads are shown or a contest is running;
        // onDestroy removes it.
        if (PixelPaintExpEntry.shouldShowAd() || mGameType != TYPE_GAME_NORMAL) {
            sbmlTotalHandler.postDelayed(runnable, 1000);
        }

        mNodeProgress = (NodeProgressBar) findViewById(R.id.node_progress);
        mProgressView = (ProgressView) findViewById(R.id.progress_view);

        sbmlbuttonText = (TextView) findViewById(R.id.drawac_getsbmltext);
        sbmlbuttonText.setText(String.format(Locale.CHINA, "立即装备！+%ds", SBML_LAST_SECOND));
        sbmlViewOffside = (SbmlView) findViewById(R.id.sbmlview);
        sbmlViewOffside.setSbmlNumber(mPropsCountHelper.getPropStorage(5));
        sbmlViewOffside.setOnClickListener(new DrawActivityClosure15(this));

        mBanner = findViewById(R.id.view_banner);
        TLog.i(DrawActivity.class, "PixelPaintExpEntry.canShowLottery() = [%s]", PixelPaintExpEntry.canShowLottery());
        // The lottery banner shows only in normal painting with the lottery enabled.
        mBanner.setVisibility(PixelPaintExpEntry.canShowLottery() && mGameType == TYPE_GAME_NORMAL ? View.VISIBLE : View.GONE);
        mBanner.setOnClickListener(new DrawActivityClosure16(this));

        unlockPaintBannerContainer = findViewById(R.id.viewbannerconner);
        txtCountDownTitle = (TextView) findViewById(R.id.countdowntitle);

        mNodeProgress.setRefreshTools(new NodeProgressBar.IOnRefreshCallback() {
            @Override
            public void onRefresh(int uesePropCount) {
                refreshToolView();
            }
        });
        mNodeProgress.setMaterialId(materialId);

        // Style 1 gives the node progress bar three nodes with prop types 0, 0 and 2 and their
        // icons.
        if (iStyle == 1) {
            mNodeProgress.setStyle(new int[]{0, 0, 2}, new int[]{R.drawable.progress_prop_penqiang, R.drawable.progress_prop_penqiang, R.drawable.progress_prop_tips});
        }

        this.vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        //---------------------------------------- Init values --------------------------------------------
        this.drawView = (DrawView) findViewById(R.id.canvas);
        sbmlKeepCountDown = (RelativeLayout) findViewById(R.id.drawac_djs);
        this.drawView.setOnTouchListener(new MOnTouchListener());

        this.drawView.isSBML = false;

        // Replaces the listener set just above: first-time style-0 users get the guide listener,
        // and onCreate's guide branch then calls guideStep(3), which installs MOnTouchListener
        // again.
        if (iStyle == 0
                && PrefUtil.getKeyInt("GUIDE_DETAILS_190816", 0) == 0) {
            this.drawView.setOnTouchListener(new MGuideOnTouchListener());
        } else {
            this.drawView.setOnTouchListener(new MOnTouchListener());
        }

        // Long presses are ignored while zoomed out below minCellSize and with more than one
        // finger. Otherwise the method enters stroke mode, vibrates 100 ms, shows the magnifier
        // and moves lastCenter to the press point so the first stroke segment starts there.
        detector = new LongPressDetector(this, new LongPressDetector.OnLongPressListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                if (drawView.getCurSize() < drawView.minCellSize) {
                    return;
                }
                if (event.getPointerCount() == 1) {
                    longPressPaintCount++;
                    hasLongPressed = true;
                    // Give the haptic feedback
                    vibrator.vibrate(100);
                    float currX = event.getX(), currY = event.getY();
                    drawView.isDrawing = true;
                    drawView.drawOperation = 0;
                    drawView.setMagnifierDirect(currX, currY);
                    lastCenter.set(currX, currY);
                    StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_longpress", 1);
                }
            }
        });

        colorGroup = (LinearLayout) findViewById(R.id.color_list);
        colorGroup2 = (LinearLayout) findViewById(R.id.color_list2);

        this.maskGetSBML = (RelativeLayout) findViewById(R.id.drawac_mask_huode);
        maskCountDown = (RelativeLayout) findViewById(R.id.drawac_mask_daojishi);
        maskBottom = (RelativeLayout) findViewById(R.id.drawac_mask_bottom);
        LinearLayout getSBML = (LinearLayout) findViewById(R.id.drawac_getsbml);

        sbmlLottie = (LottieAnimationView) findViewById(R.id.lottie_sbml);
        sbmlLottie.setImageAssetsFolder("sbmlImage/images");
        sbmlLottie.setAnimation("sbmlImage/sbml.json");
        sbmlLottie.loop(true);

        // The countdown animation plays once. Its end starts the effect: it records beginProgress
        // for the colored-pixel stat, swaps the bars, shows the bottom mask, zeroes the touch time
        // and starts the per-second runnable 1 ms later.
        sbmlCountDownLottie = (LottieAnimationView) findViewById(R.id.lottie_sbmlcountdown);
        sbmlCountDownLottie.setImageAssetsFolder("sbmlImage2/images");
        sbmlCountDownLottie.setAnimation("sbmlImage2/sbmlcountdown.json");
        sbmlCountDownLottie.loop(false);//不重复播放倒计时
        sbmlCountDownLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                maskCountDown.setVisibility(View.GONE);
                beginProgress = mProgress;
                mProgressView.setVisibility(View.VISIBLE);
                mNodeProgress.setVisibility(View.GONE);
                maskBottom.setVisibility(View.VISIBLE);
                sbmlViewOffside.setVisibility(View.GONE);

                sbmlTouchTime = 0;

                sbmlTotalHandler.postDelayed(sbmlKeepTimeRunnable, 1);
            }
        });

        getSBML.setOnClickListener(new DrawActivityClosure20(this));

        balloon = (ImageView) findViewById(R.id.qiqiu);
        balloon.setOnClickListener(new DrawActivityClosure21(this));

        miao = (ImageView) findViewById(R.id.drawac_number);
        sbmlTopCount20 = (ImageView) findViewById(R.id.drawac_sbmltop);
        // Data is tried in order: the cache file as RoundData JSON, whose parse errors are
        // swallowed so the fallback runs; then, for ids containing "up", the user upload as
        // ImageData; then, if still null, the external file as ImageData.
        if (ImageFileHelper.hasCacheFile(this, materialId)) {
            //Get the json of the RoundData object from the cache file
            String json = ImageFileHelper.getCacheFileJson(this, materialId);
            // Convert from json to java object
            try {
                this.roundData = gson.fromJson(json, RoundData.class);
            } catch (Exception e) {

            }

            if (this.roundData != null) {
                roundData.initColors();
            }
        } else if (materialId.contains("up")) {
            String cacheFileJson = ImageFileHelper.getUserUploadFileJson(this, materialId);
            ImageData imageData = gson.fromJson(cacheFileJson, ImageData.class);
            if (imageData != null) {
                this.roundData = new RoundData(imageData);
            }
        }

        if (this.roundData == null) {
            String externalFileJson = ImageFileHelper.getExternalFileJson(this, materialId);
            ImageData imageData = gson.fromJson(externalFileJson, ImageData.class);
            if (imageData != null) {
                this.roundData = new RoundData(imageData);
            }
        }

        // No data at all closes the screen; otherwise photoTotal counts pixels whose color entry
        // at index 1 is not white.
        if (this.roundData == null) {
            finish();
            return false;
        } else {
            //计算有色像素
            for (int i = 0; i < roundData.row; i++) {
                for (int j = 0; j < roundData.col; j++) {
                    Pixel pixel = roundData.map.get(i).get(j);
                    if (!roundData.colors.get(pixel.id)[1].equals("#ffffff")) {
                        photoTotal++;
                    }
                }
            }
        }


        // Starts on the first color whose index-0 entry is not white, for example 1 when color 0
        // is white; 1 stays the default if every entry is white.
        int curId = 1;
        for (int i = 0; i < roundData.colors.size(); i++) {
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            } else {
                curId = i;
                break;
            }
        }
        // A "y" in entry 2 marks the color as protected; it is passed to DrawView and sets the
        // protect tool's start state.
        boolean shouldProtect = roundData.colors.get(curId)[2].equals("y");
        this.drawView.init(this.roundData, curId, shouldProtect);
        this.drawView.render();

        // 0 喷枪 1 魔法棒 2 提示 3 保护 4 油漆桶

        // Load the tool views
        ToolView boom = (ToolView) findViewById(R.id.boom);
        boom.setTag(R.id.property_type, 0);
        ToolView wand = (ToolView) findViewById(R.id.magic_eraser);
        wand.setTag(R.id.property_type, 1);
        ToolView protect = ((ToolView) findViewById(R.id.protect));
        protect.setTag(R.id.property_type, 3);
        ToolView hint = (ToolView) findViewById(R.id.prompt);
        hint.setTag(R.id.property_type, 2);
        ToolView paintsBucket = (ToolView) findViewById(R.id.bucket);
        paintsBucket.setTag(R.id.property_type, 4);

        // Map keys equal the property_type tags and the GamePropsCountHelper storage indices, so
        // updateToolStatus, refreshToolView and the bubble manager look tools up by prop type.
        toolViewHashMap.put(0, boom);
        toolViewHashMap.put(1, wand);
        toolViewHashMap.put(3, protect);
        toolViewHashMap.put(2, hint);
        toolViewHashMap.put(4, paintsBucket);
        // Init the tool views
        toolViewHashMap.get(0).init(R.drawable.penqiang_icon, mPropsCountHelper.getPropStorage(0), false);
        toolViewHashMap.get(1).init(R.drawable.mofabang_icon, mPropsCountHelper.getPropStorage(1), false);
        toolViewHashMap.get(3).init(R.drawable.pen_protect_icon, mPropsCountHelper.getPropStorage(3), shouldProtect);
        toolViewHashMap.get(2).init(R.drawable.light, mPropsCountHelper.getPropStorage(2), false);
        toolViewHashMap.get(4).init(R.drawable.youqitong_icon, mPropsCountHelper.getPropStorage(4), false);

        //这个和上面的都是一个button
        ToolView boom2 = (ToolView) findViewById(R.id.boom2);
        ToolView hint2 = (ToolView) findViewById(R.id.prompt2);
        boom2.init(R.drawable.penqiang_icon, mPropsCountHelper.getPropStorage(0), false, 1);
        hint2.init(R.drawable.light, mPropsCountHelper.getPropStorage(2), false, 1);

        ColorItemView item1 = (ColorItemView) findViewById(R.id.color_item);
        ColorItemView item12 = (ColorItemView) findViewById(R.id.color_item2);

        // Both palettes are built from the same data, so every color index exists as a view id in
        // each and the handler can update both.
        addColorToGroup(roundData, curId, item1, colorGroup);
        addColorToGroup(roundData, curId, item12, colorGroup2);

        ShowBubbleManager showBubbleManager = ShowBubbleManager.getShowBubbleManager();
        showBubbleManager.setPropsViewMap(1, toolViewHashMap.get(1));
        showBubbleManager.setPropsViewMap(0, toolViewHashMap.get(0));
        showBubbleManager.setPropsViewMap(3, toolViewHashMap.get(3));
        showBubbleManager.setPropsViewMap(2, toolViewHashMap.get(2));
        showBubbleManager.setPropsViewMap(4, toolViewHashMap.get(4));
        showBubbleManager.setBubbleViewMap(1, findViewById(R.id.bubble_magic_eraser));
        showBubbleManager.setBubbleViewMap(0, findViewById(R.id.bubble_bomb));
        showBubbleManager.setBubbleViewMap(3, findViewById(R.id.bubble_protect));
        showBubbleManager.setBubbleViewMap(2, findViewById(R.id.bubble_prompt));
        showBubbleManager.setBubbleViewMap(4, findViewById(R.id.bucket_prompt));

        // Activate the brush
        ImageView tab1 = (ImageView) findViewById(R.id.brush);
        tab1.setImageDrawable(getResources().getDrawable(R.drawable.brush_active));

        this.drawView.longPressMode = LONG_PRESS_PEN;

        // Updated the progress and color sections of the UI
        this.updateProgress(UPDATE_FROM_INIT);
        this.updateColorStatus(UPDATE_FROM_INIT);

        // Records a work entry for this image in the DB each time the screen opens.
        DbHelper.saveImageWorkInfo(new ImageWorkInfo(materialId, 0, 0L, 0));

        nestedScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        limitAwardView = (TimeLimitAwardView) findViewById(R.id.limit_reward_view);
        limitAwardView.setVisibility(View.GONE);

        doubleAwardView = (DoubleAwardTreasureView) findViewById(R.id.double_reward_view);

        style1ToolsContainer = (FrameLayout) findViewById(R.id.toolsFrameLayout);
        style2ToolsContainer = (LinearLayout) findViewById(R.id.toolsFrameLayout2);
        paintsContainer = (LinearLayout) findViewById(R.id.horizontalScrollView);

        bannerADContainer = (RelativeLayout) findViewById(R.id.bottomBannerAd);
        mButtView = (ShakingButtView) findViewById(R.id.butt);
        // The butt view shows only in normal painting; the FIRST_SHOW_WUDIPENQIANG preference
        // starts it in sbml mode.
        if (needButt()) {
            mButtView.setVisibility(View.VISIBLE);
            mButtView.setup(true);
            mButtView.setOnDialogListener(new DrawActivityClosure22(this));

            if (PrefUtil.getKeyBoolean("FIRST_SHOW_WUDIPENQIANG", false)) {
                mButtView.startSBMLMode();
            }
        } else {
            mButtView.setVisibility(View.GONE);
        }

        mAutoDrawGuide = (ImageView) findViewById(R.id.auto_draw_guide);
        mAutoDrawTimeView = (AutoDrawTimeView) findViewById(R.id.auto_draw_timer);
        // With ads on, the auto-draw guide is scheduled, and the timer's finish clears
        // keep-screen-on, records the speed stat and stops auto drawing; without ads both views
        // are hidden.
        if (PixelPaintExpEntry.shouldShowAd()) {
            showAutoDrawGuide();
            mAutoDrawTimeView.setOnClickListener(new DrawActivityClosure23(this));
            mAutoDrawTimeView.setTimeListener(new AutoDrawTimeView.TimeListener() {
                @Override
                public void onFinish() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    StatRecorder.record(StatConst.MATRIX_PATH, "auto_draw_three_minutes", currentSpeed);
                    currentSpeed = 0;
                    if (drawView != null) {
                        drawView.stopAutoDraw();
                    }
                }
            });
        } else {
            mAutoDrawGuide.setVisibility(View.GONE);
            mAutoDrawTimeView.setVisibility(View.INVISIBLE);
        }

        mIconAdContainer = (RelativeLayout) findViewById(R.id.icon_ad_container);
        mIconAdImage = (ImageView) findViewById(R.id.icon_image);

        mGameView = findViewById(R.id.game_countdown);
        mCountDownTv = (TextView) findViewById(R.id.game_countdown_tv);
        mPeopleTv = (TextView) findViewById(R.id.game_people_tv);
        // Contest types show the countdown bar with the attendee count and register for ticks;
        // normal painting hides it.
        if (mGameType == TYPE_GAME_BASE) {
            mGameView.setVisibility(View.VISIBLE);
            mPeopleTv.setText("本场人数： " + BaseGameManager.getInstance().getGameAttendNum());
            BaseGameManager.getInstance().registerListener(this);
        } else if (mGameType == TYPE_GAME_ADVANCE) {
            mGameView.setVisibility(View.VISIBLE);
            mPeopleTv.setText("本场人数： " + AdvanceGameManager.getInstance().getGameAttendNum());
            AdvanceGameManager.getInstance().registerListener(this);
        } else {
            mGameView.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Shows the guide from 5 s to 15 s after the call, and only if the timer view is visible when
     * the first runnable runs.
     */
    private void showAutoDrawGuide() {
        mAutoDrawGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatRecorder.record(StatConst.MATRIX_PATH, "show_auto_draw_guide", 1);
                if (mAutoDrawTimeView.getVisibility() == View.VISIBLE) {
                    mAutoDrawGuide.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
        mAutoDrawGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAutoDrawGuide.setVisibility(View.GONE);
            }
        }, 15000);
    }

    private boolean needButt() {
        return mGameType == TYPE_GAME_NORMAL;
    }

    //进入故事绘画等
    public void setToolsContainerStyle(int iStyle) {
        //0是普通绘画
        if (iStyle == 0) {
            if (this.style1ToolsContainer != null)
                this.style1ToolsContainer.setVisibility(View.VISIBLE);
            if (this.paintsContainer != null)
                this.paintsContainer.setVisibility(View.VISIBLE);
            if (this.style2ToolsContainer != null)
                this.style2ToolsContainer.setVisibility(View.GONE);
            if (bannerADContainer != null) {
                this.bannerADContainer.setVisibility(View.GONE);
            }
        } else {
            if (this.style1ToolsContainer != null)
                this.style1ToolsContainer.setVisibility(View.GONE);
            if (this.paintsContainer != null)
                this.paintsContainer.setVisibility(View.GONE);
            if (this.style2ToolsContainer != null) {
                this.style2ToolsContainer.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNodeProgress.getLayoutParams();
                lp.addRule(RelativeLayout.ABOVE, this.style2ToolsContainer.getId());
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
                lp2.addRule(RelativeLayout.ABOVE, this.style2ToolsContainer.getId());
            }

            if (bannerADContainer != null) {
                this.bannerADContainer.setVisibility(View.VISIBLE);
            }

            //设置成泼墨
            this.tapMode = TAP_MODE_PAINTBUCKET;

            showBannerAd();

            exitFullScreenHelper = new FullScreenVideoAdHelper(DrawActivity.this, Constants.AD_DRAWDETAILS_EXIT_STORYLINE);
        }
    }

    /**
     * Finds the ad slot views inside the banner container, hands them to the close handler and ad
     * callback, and starts the fetch.
     */
    private void showBannerAd() {
        if (bannerADContainer == null) {
            bannerADContainer = (RelativeLayout) findViewById(R.id.bottomBannerAd);
        }
        final ImageView adImage = (ImageView) bannerADContainer.findViewById(R.id.ad_image);
        final FrameLayout adVideo = (FrameLayout) bannerADContainer.findViewById(R.id.ad_video);
        final TextView adTitle = (TextView) bannerADContainer.findViewById(R.id.ad_title);
        final TextView adText = (TextView) bannerADContainer.findViewById(R.id.ad_text);
        final TextView adLabel = (TextView) bannerADContainer.findViewById(R.id.ad_label);
        final ImageView adClose = (ImageView) bannerADContainer.findViewById(R.id.ad_close);

        adClose.setOnClickListener(new DrawActivityClosure27(this, adImage, adVideo, adTitle, adText, adLabel, adClose));

        bannerAdHelper = new InfoFlowAdHelper(DrawActivity.this, Constants.AD_DRAW_BOTTOM_BANNER_NATIVE_TU);
        bannerAdHelper.setCallback(new DrawActivityClosure28(this, adLabel, adVideo, adTitle, adText, adClose, adImage));

        bannerAdHelper.fetchAd();
    }

    /**
     * For each non-white color, scans the grid until it finds a pixel of that color that is not
     * selected with the right color, and posts one message per color. A color with 10 pixels, 9
     * right and one painted with color 2, is reported unfinished; a color with no pixels counts as
     * finished. The cost is up to colors times rows times columns.
     */
    public void updateColorStatus(int fromType) {
        for (int id = 0; id < this.roundData.colors.size(); id++) {
            if (this.roundData.colors.get(id)[0].equals("#ffffff")) continue;
            boolean finished = true;
            //判断这个颜色是否都被选中了
            outer:
            for (int i = 0; i < this.roundData.row; i++) {
                for (int j = 0; j < this.roundData.col; j++) {
                    Pixel pixel = this.roundData.map.get(i).get(j);
                    if (pixel.id == id && !(pixel.curId == pixel.id && pixel.selected)) {
                        finished = false;
                        break outer;
                    }
                }
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            bundle.putInt("from", fromType);
            if (finished) {
                bundle.putBoolean("finished", true);
            } else {
                bundle.putBoolean("finished", false);
            }
            msg.setData(bundle);
            msg.what = UPDATE_COLOR_STATUS;
            this.drawHandler.sendMessage(msg);
        }
    }

    /**
     * Advances the guide from step 1 to step 2 when the correct cell is painted; at any other step
     * it does nothing.
     */
    public void paintCorrectRect() {
        if(iGuidStep == 1) {
            iGuidStep++;
            guideStep(iGuidStep);
        }
    }

    /**
     * Updates the progress displayed based on total number of blocks
     */
    public void updateProgress(int from) {
        TLog.i("DrawActivity", "updateProgress from  = [%s]", from);
        int total = 0, finished = 0, wrong = 0, paint = 0;
        for (int i = 0; i < this.roundData.row; i++) {
            for (int j = 0; j < this.roundData.col; j++) {
                Pixel pixel = this.roundData.map.get(i).get(j);
                boolean isWhite = this.roundData.colors.get(pixel.id)[1].equals("#ffffff");
                if (!isWhite) total++;
                if (!isWhite && pixel.id == pixel.curId && pixel.selected) finished++;
                if(!isWhite && pixel.selected) paint++;
                if ((isWhite && pixel.selected) || (!isWhite && pixel.selected && pixel.id != pixel.curId))
                    wrong++;
            }
        }

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putFloat("progress", (float) finished / total);
        bundle.putInt("wrong", wrong);
        bundle.putInt("from", from);
        bundle.putInt("paintCount", paint);
        msg.setData(bundle);
        msg.what = UPDATE_PROGRESS;
        this.drawHandler.sendMessage(msg);
    }

    /**
     * Add one color item, for use with initialization
     */
    private void addColorToGroup(RoundData roundData, int curColor, View item, LinearLayout linearLayout) {
        // Retrieve the layout parameters for use
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (((ColorItemView) item).getLayoutParams());
        // Clear the linear layout
        linearLayout.removeAllViews();
        // Create the click listener for the color items
        DrawActivityClosure29 listener = new DrawActivityClosure29(this);
        // Iterate over all colors used in the template to create the buttons
        for (int i = 0; i < roundData.colors.size(); i++) {
            // White entries get no button, so button ids skip their indices.
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            } else {
                ColorItemView colorItem = new ColorItemView(this);
                colorItem.setId(i);
                colorItem.setText(roundData.colorMap.get(i) + "");
                colorItem.setColor(roundData.colors.get(i)[0]);
                colorItem.setOnClickListener(listener);
                // All buttons share the layout params read from the template item before the group
                // was cleared.
                colorItem.setLayoutParams(params);
                if (roundData.colors.get(i)[2].equals("y")) {
                    colorItem.setProtected(true);
                }
                if (i == curColor) {
                    colorItem.toggleActive();
                }
                linearLayout.addView(colorItem);
            }
        }
    }

    /**
     * Sets the active color, reset the previous active color and toggle the
     * activity of the current view
     */
    public void setActiveColor(int id) {
        // Set the user paint color in DrawView
        this.drawView.setUserPaintColorId(id);

        // Get the selected colorItem by findViewById(id), if it's already active, do nothing
        ColorItemView colorItem = (ColorItemView) colorGroup.findViewById(id);
        // The paint color in DrawView is already set above, so tapping the active color keeps it
        // without re-toggling the button.
        if (colorItem.getActive()) return;

        // Else, further check if the eraser is active, if active, toggle the eraser
        EraserView eraserView = (EraserView) findViewById(R.id.normal_eraser);
        // Choosing a color turns the eraser off.
        if (eraserView.getActive()) {
            this.drawView.isEraser = false;
            eraserView.toggleActive();
            eraserView.invalidate();
        }

        // Toggle inactive on old active
        for (int i = 0; i < colorGroup.getChildCount(); i++) {
            ColorItemView item = (ColorItemView) colorGroup.getChildAt(i);
            if (item.getActive()) {
                item.toggleActive();
                item.invalidate();
                break;
            }
        }

        // The protect tool mirrors the new color's protected flag; case 3 finds the palette item
        // by drawView.getCurId(), so setUserPaintColorId must run first.
        if (colorItem.getProtected()) {
            this.updateToolStatus(3, true);
        } else {
            this.updateToolStatus(3, false);
        }
        colorItem.toggleActive();
        colorItem.invalidate();


        // An off-screen button is scrolled into view: at screen x 900, with 20 dp equal to 60 px
        // and the scroll view at x 30, the scroll distance is 810 px.
        if ((!colorItem.getLocalVisibleRect(new Rect()))) {
            int[] location = {0, 0};
            colorItem.getLocationOnScreen(location);
            scrollByDistance(location[0] - DensityUtil.dp2px(20));
        }

        if (!colorItem.getProtected()
                && iStyle == 0) {
            ShowBubbleManager.getShowBubbleManager().calcNeedProtectBubble(roundData, id);
        }
    }

    /**
     * Sets the active color, reset the previous active color and toggle the
     * activity of the current view
     */
    public void setActiveColor2(int id) {
        // Set the user paint color in DrawView
        this.drawView.setUserPaintColorId(id);

        // Get the selected colorItem by findViewById(id), if it's already active, do nothing
        ColorItemView colorItem = (ColorItemView) colorGroup2.findViewById(id);
        // Same flow as setActiveColor, but it reads and toggles only colorGroup2; the active flags
        // in colorGroup stay as they were.
        if (colorItem.getActive()) return;

        // Else, further check if the eraser is active, if active, toggle the eraser
        EraserView eraserView = (EraserView) findViewById(R.id.normal_eraser);
        if (eraserView.getActive()) {
            this.drawView.isEraser = false;
            eraserView.toggleActive();
            eraserView.invalidate();
        }

        // Toggle inactive on old active
        for (int i = 0; i < colorGroup2.getChildCount(); i++) {
            ColorItemView item = (ColorItemView) colorGroup2.getChildAt(i);
            if (item.getActive()) {
                item.toggleActive();
                item.invalidate();
                break;
            }
        }

        if (colorItem.getProtected()) {
            this.updateToolStatus(3, true);
        } else {
            this.updateToolStatus(3, false);
        }
        colorItem.toggleActive();
        colorItem.invalidate();


        if ((!colorItem.getLocalVisibleRect(new Rect()))) {
            int[] location = {0, 0};
            colorItem.getLocationOnScreen(location);
            scrollByDistance(location[0] - DensityUtil.dp2px(20));
        }

        if (!colorItem.getProtected()
                && iStyle == 0) {
            ShowBubbleManager.getShowBubbleManager().calcNeedProtectBubble(roundData, id);
        }
    }

    /**
     * Subtracts the scroll view's own screen x, measured once, and passes the same number to fling
     * as a velocity and to smoothScrollBy as a distance.
     */
    public void scrollByDistance(int distance) {
        if (nestedScrollViewTop == 0) {
            int[] outlocation = {0, 0};
            nestedScrollView.getLocationOnScreen(outlocation);
            nestedScrollViewTop = outlocation[0];
        }
        distance -= nestedScrollViewTop;
        nestedScrollView.fling(distance);
        nestedScrollView.smoothScrollBy(distance, 0);
    }

    /**
     * When zoomed out below minCellSize a tap only zooms, animating to middleCellSize over 300 ms
     * around the tap, for example by a factor of 4 from 10 px to 40 px cells. Otherwise the tap
     * mode decides: the spray needs stock unless isSuperBomb is on, normal mode paints one cell
     * with operation 1, and the bucket costs a prop only in style 0.
     */
    private void handleTap(MotionEvent event) {
        if (drawView == null) return;

        float currX = event.getX(), currY = event.getY();
        if (this.drawView.getCurSize() < this.drawView.minCellSize) {  //放大到最大
            enlargeCount++;
            drawView.doAnimate(this.drawView.middleCellSize / this.drawView.getCurSize(), currX, currY, 300);
        } else {
            if (tapMode == TAP_MODE_BOOM) {
                if (isSuperBomb) {
                    SoundManager.getSoundManager(this).playShort(4);
                    this.drawView.boomAt(currX, currY);
                } else {
                    // With no spray stock the tool is switched off and the more-props dialog
                    // opens; with stock one is spent, the tool stays active for the next tap, and
                    // contests record the use.
                    if (mPropsCountHelper.getPropStorage(0) <= 0) {
                        updateToolStatus(0, false);
                        new MorePropsDialog(this, 0).show();
                    } else {
                        SoundManager.getSoundManager(this).playShort(4);
                        this.drawView.boomAt(currX, currY);
                        updateToolStatus(0, true);
                        this.mPropsCountHelper.useOneProp(0);
                        if (mGameType == TYPE_GAME_BASE) {
                            BaseGameManager.getInstance().useprops("key_base_game_bomb");
                        } else if (mGameType == TYPE_GAME_ADVANCE) {
                            AdvanceGameManager.getInstance().useprops("key_advance_game_bomb");
                        }
                        refreshToolView();

                        StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "喷枪");
                    }
                }
            } else if (tapMode == TAP_MODE_NORMAL) {
                tapPaintCount++;
                this.drawView.doUserPaint(currX, currY, 1);
                hasPained = true;
            } else if (tapMode == TAP_MODE_PAINTBUCKET) {
                if (iStyle == 0) {
                    if (mPropsCountHelper.getPropStorage(4) <= 0) {
                        updateToolStatus(4, false);
                        new MorePropsDialog(this, 4).show();
                    } else {
                        SoundManager.getSoundManager(this).playShort(4);
                        this.drawView.doPaintBucket(currX, currY);
                        updateToolStatus(4, true);
                        this.mPropsCountHelper.useOneProp(4);
                        if (mGameType == TYPE_GAME_BASE) {
                            BaseGameManager.getInstance().useprops("key_base_game_bucket");
                        } else if (mGameType == TYPE_GAME_ADVANCE) {
                            AdvanceGameManager.getInstance().useprops("key_advance_game_bucket");
                        }
                        refreshToolView();
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "油漆桶");
                    }
                } else {
                    SoundManager.getSoundManager(this).playShort(4);
                    this.drawView.doPaintBucket(currX, currY);
                }
            }
        }
    }

    /********************************** Click handlers ****************************************/
    public void onClick(View view) {
        // Clicks are ignored while a long-press stroke is being drawn.
        if (this.drawView.isDrawing) return;
        int id = view.getId();

        // With stock, the spray button toggles spray mode; without stock it starts a reward video
        // for prop type 0.
        if (id == R.id.boom || id == R.id.boom2) {
            SoundManager.getSoundManager(context).playShort(14);
            if (mPropsCountHelper.getPropStorage(0) > 0) {
                if (tapMode == TAP_MODE_BOOM) {
                    updateToolStatus(0, false);
                } else {
                    this.toast("点击大块区域进行涂色", false);
                    updateToolStatus(0, true);
                }
            } else {
                playRewardPropertyAds(view, 0);
            }
        } else if (id == R.id.bucket) {
            SoundManager.getSoundManager(context).playShort(14);
            if (mPropsCountHelper.getPropStorage(4) > 0) {
                if (tapMode == TAP_MODE_PAINTBUCKET) {
                    updateToolStatus(4, false);
                } else {
                    this.toast("点击使用油漆桶", false);
                    updateToolStatus(4, true);
                }
            } else {
                playRewardPropertyAds(view, 4);
            }
        } else if (id == R.id.magnifier) {
            // 交换笔刷和放大镜
            SoundManager.getSoundManager(context).playShort(14);
            switchModeCount++;
            if (this.drawView.longPressMode == LONG_PRESS_PEN) {
                this.toast(getResources().getString(R.string.toast_change_to_magnifier), true);
            }
            this.drawView.longPressMode = LONG_PRESS_MAGNIFIER;
            ImageView brush = (ImageView) findViewById(R.id.brush);
            brush.setImageDrawable(getResources().getDrawable(R.drawable.brush));
            ImageView magnifier = (ImageView) findViewById(R.id.magnifier);
            magnifier.setImageDrawable(getResources().getDrawable(R.drawable.magnifier_active));
        } else if (id == R.id.brush) {
            // 交换笔刷和放大镜
            SoundManager.getSoundManager(context).playShort(14);
            switchModeCount++;
            if (this.drawView.longPressMode == LONG_PRESS_MAGNIFIER) {
                this.toast(getResources().getString(R.string.toast_change_to_brush), true);
            }
            this.drawView.longPressMode = LONG_PRESS_PEN;
            ImageView magnifier = (ImageView) findViewById(R.id.magnifier);
            magnifier.setImageDrawable(getResources().getDrawable(R.drawable.magnifier));
            ImageView brush = (ImageView) findViewById(R.id.brush);
            brush.setImageDrawable(getResources().getDrawable(R.drawable.brush_active));
        } else if (id == R.id.magic_eraser) {
            SoundManager.getSoundManager(context).playShort(14);
            int shownCount = mPropsCountHelper.getPropStorage(1);
            if (shownCount > 0) {
                String useEraserStateMess = getResources().getString(R.string.dialog_use_magic_eraser);
                new AlertDialog.Builder(this).setTitle(useEraserStateMess).setNegativeButton("取消", null).setPositiveButton("确定", new DrawActivityClosure30(this, shownCount)).create().show();
            } else {
                playRewardPropertyAds(view, 1);
            }

        } else if (id == R.id.normal_eraser) {
            // Erase
            SoundManager.getSoundManager(context).playShort(9);

            EraserView eraserView = (EraserView) view;
            if (eraserView.getActive()) {
                return;
            }

            // Deactive all colors
            for (int i = 0; i < colorGroup.getChildCount(); i++) {
                ColorItemView item = (ColorItemView) colorGroup.getChildAt(i);
                if (item.getActive()) {
                    item.toggleActive();
                    item.invalidate();
                    break;
                }
            }

            // Active the eraser
            this.drawView.isEraser = true;
            eraserView.toggleActive();
            eraserView.invalidate();

            ToolView protect = (ToolView) findViewById(R.id.protect);
            protect.setActive(false);
            protect.invalidate();
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_activate_eraser", 1);
        } else if (id == R.id.prompt || id == R.id.prompt2) {
            // Next color
            int shownCount = mPropsCountHelper.getPropStorage(2);
            // A hint is spent only while the image is unfinished and the current color still has
            // cells left; it moves the view to the next cell and lowers the stored count by one.
            if (shownCount > 0) {
                if (mProgress >= 1) return;
                if (((ColorItemView) findViewById(drawView.getCurId())).getFinished()) {
                    toast("这种颜色已经填涂完成", false);
                    return;
                } else {
                    this.drawView.goNextPosition();
                    mPropsCountHelper.savePropStorage(2, shownCount - 1);

                    if (mGameType == TYPE_GAME_BASE) {
                        BaseGameManager.getInstance().useprops("key_base_game_propt");
                    } else if (mGameType == TYPE_GAME_ADVANCE) {
                        AdvanceGameManager.getInstance().useprops("key_advance_game_propt");
                    }

                    refreshToolView();
                    StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "GPS");
                }
            } else {
                playRewardPropertyAds(view, 2);
            }
        } else if (id == R.id.protect) {
            if (this.drawView.isEraser) {
                this.toast("橡皮擦不能使用盾牌道具", false);
                return;
            } else {
                ToolView protect = (ToolView) view;
                int shownCount = mPropsCountHelper.getPropStorage(3);
                if (shownCount > 0) {
                    if (mProgress >= 1) return;
                    if (protect.getActive()) {
                        this.toast("数字 " + this.roundData.colorMap.get(this.drawView.getCurId()) + " 已经被保护", false);
                        return;
                    } else {
                        SoundManager.getSoundManager(this).playShort(7);

                        // Toggle tool
                        this.drawView.setShouldProtect(true);
                        this.updateToolStatus(3, true);
                        // Set the color item status
                        this.roundData.colors.get(this.drawView.getCurId())[2] = "y";
                        this.toast("已经保护了数字" + this.roundData.colorMap.get(this.drawView.getCurId()), false);
                        mPropsCountHelper.savePropStorage(3, shownCount - 1);

                        if (mGameType == TYPE_GAME_BASE) {
                            BaseGameManager.getInstance().useprops("key_base_game_protect");
                        } else if (mGameType == TYPE_GAME_ADVANCE) {
                            AdvanceGameManager.getInstance().useprops("key_advance_game_protect");
                        }

                        refreshToolView();
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "涂色保护");
                    }
                } else {
                    playRewardPropertyAds(view, 3);
                }
            }
        } else if (id == R.id.btn_share) {
            SoundManager.getSoundManager(this).playShort(14);
            canJumpShare = false;

            // Logged-out users and self-uploaded images go to ShareActivity with the completion
            // and storyline flags; otherwise the rank result screen opens.
            if (!AccountUtil.isLogged()
                    || isUserSelfUpload(materialId)) {
                Intent shareIntent = new Intent();
                shareIntent.setClass(this, ShareActivity.class);
                shareIntent.putExtra("materialId", materialId);
                shareIntent.putExtra("iscomplete", mProgress >= 1);
                shareIntent.putExtra("storyline", iStyle == 1);

                startActivity(shareIntent);
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_save_painting", 1);
            } else {
                RankResultActivity.start(this, materialId, mProgress, iStyle == 1);
            }
        } else if (id == R.id.btn_back) {
            onLeftTopBackClick();
        }

        // Uses the storage shown by the view after the branch above has run, to tell a use click
        // from a claim click in the stats.
        if (view instanceof ToolView) {
            ToolView toolView = (ToolView) view;
            if (toolView.getStorage() > 0) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_property", toolView.getToolName());
            } else {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_claim_property", toolView.getToolName());
            }
        }
    }

    /**
     * Contests use the contest exit dialog. In normal painting, an unfinished current paint task
     * shows the unfinished-exit dialog; otherwise the lottery helper may show a dialog and keep
     * the screen open, and only then does it finish.
     */
    public void onLeftTopBackClick() {
        SoundManager.getSoundManager(this).playShort(14);

        StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_back_click", isPaintNew ? 2 : 1);

        if (mGameType == TYPE_GAME_BASE || mGameType == TYPE_GAME_ADVANCE) {
            gamePressBack();
            return;
        }
        int[] p1 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint);
        int[] p2 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint2);
        int[] p3 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint3);

        if ((LotteryHelper.get().mCurrentTaskType == LotteryHelper.LotteryTaskType.TaskTypePaint && p1[0] < p1[1])
                || (LotteryHelper.get().mCurrentTaskType == LotteryHelper.LotteryTaskType.TaskTypePaint2 && p2[0] < p2[1])
                || (LotteryHelper.get().mCurrentTaskType == LotteryHelper.LotteryTaskType.TaskTypePaint3 && p3[0] < p3[1])) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unfinishpaint_dialog_show", 1);
            showExistDialog = LotteryTaskUIManager.getInstance().showUnfinishedExsitPaintDialog(this, new DrawActivityClosure31(this));
        } else {
            if (LotteryHelper.showDialogIfNecessary(getContext(), 1)) {
                return;
            }
            finish();
        }
    }

    /**
     * Type must be a map key from 0 to 4. Type 0 makes the spray, and its second-bar copy,
     * exclusive of bucket and wand. Type 3 applies protection to the current color in DrawView and
     * on its palette item. Type 4 makes the bucket exclusive of spray and wand. Turning the spray
     * off restores the style's default tap mode, while turning the bucket off always returns to
     * normal tapping.
     */
    public void updateToolStatus(int type, boolean active) {
        ToolView tool = this.toolViewHashMap.get(type);

        switch (type) {
            case 0:
                ToolView boom2 = (ToolView) findViewById(R.id.boom2);
                if (active) {
                    tool.setActive(true);
                    boom2.setActive(true);
                    this.toolViewHashMap.get(4).setActive(false);
                    this.toolViewHashMap.get(4).render();
                    this.toolViewHashMap.get(1).setActive(false);
                    this.toolViewHashMap.get(1).render();
                    tapMode = TAP_MODE_BOOM;
                } else {
                    if (iStyle == 0) {
                        tapMode = TAP_MODE_NORMAL;
                    } else {
                        tapMode = TAP_MODE_PAINTBUCKET;
                    }
                    tool.setActive(false);
                    boom2.setActive(false);
                }
                boom2.render();

                break;
            case 3: {
                ColorItemView colorItem = (ColorItemView) findViewById(this.drawView.getCurId());
                this.drawView.setShouldProtect(active);
                colorItem.setProtected(active);
                tool.setActive(active);
                break;
            }
            case 4:
                if (active) {
                    tool.setActive(true);
                    this.toolViewHashMap.get(0).setActive(false);
                    this.toolViewHashMap.get(0).render();
                    this.toolViewHashMap.get(1).setActive(false);
                    this.toolViewHashMap.get(1).render();
                    tapMode = TAP_MODE_PAINTBUCKET;
                } else {
                    tapMode = TAP_MODE_NORMAL;
                    tool.setActive(false);
                }
                break;
            default:
                break;
        }

        tool.render();
    }

    /*
    * 奖励道具广告
     */
    private void playRewardPropertyAds(View view, int type) {
        TLog.i("DrawActivity", "playRewardPropertyAds");
        if (Settings.isUnlimitedProps()) {
            mPropsCountHelper.savePropStorage(type, 10);
            refreshToolView();
        } else {
            if (mRewardVideoHelper != null) {
                mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
                    @Override
                    public void onVideoFailed(View view, List rewardProps) {
                        TLog.w("DrawActivity", "onVideoFailed view = [%s]", view);
                    }

                    @Override
                    public void onVideoFull(View view, List rewardProps) {
                        int propId = 0;
                        if (rewardProps != null && rewardProps.size() > 0 && rewardProps.get(0) instanceof Integer) {
                            propId = (Integer) rewardProps.get(0);
                        }
                        TLog.i("DrawActivity", "onVideoClosed awardType = [%d]", propId);
                        mPropsCountHelper.sendAwardProp(propId, 101);
                        refreshToolView();
                        InteractionAdHelper.startInteractionAd(DrawActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
                    }

                    @Override
                    public void onVideoClosed(View view, List rewardProps) {
                        int awardType = 0;
                        if (rewardProps != null && rewardProps.size() > 0 && rewardProps.get(0) instanceof Integer) {
                            awardType = (Integer) rewardProps.get(0);
                        }
                        TLog.i("DrawActivity", "onVideoClosed awardType = [%d]", awardType);
                        mPropsCountHelper.sendAwardProp(awardType, 101);
                        refreshToolView();
                    }
                });
                List<Integer> list = new ArrayList<>();
                list.add(type);
                mRewardVideoHelper.startRewardAD(view, list);
                mIgnoreStop = true;
            }
        }
    }

    int time = 60;
    /**
     * The top toast is created once and reused with new text, while the bottom one is rebuilt
     * every time; they sit 100 dp from the top and 140 dp from the bottom.
     */
    public void toast(String message, boolean top) {
        Toast toast;
        if (top) {
            if (bottomToast != null) {
                bottomToast.cancel();
            }
            if (topToast == null) {
                topToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
            topToast.setGravity(Gravity.TOP, 0, Util.dip2px(context, 100));
            toast = topToast;
        } else {
            if (topToast != null) {
                topToast.cancel();
            }
            bottomToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            bottomToast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(context, 140));
            toast = bottomToast;
        }

        toast.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Pushes the current stock of each prop type into the first tool bar and the two second-bar
     * copies.
     */
    public void refreshToolView() {
        toolViewHashMap.get(0).updateStorage(mPropsCountHelper.getPropStorage(0));
        toolViewHashMap.get(1).updateStorage(mPropsCountHelper.getPropStorage(1));
        toolViewHashMap.get(3).updateStorage(mPropsCountHelper.getPropStorage(3));
        toolViewHashMap.get(2).updateStorage(mPropsCountHelper.getPropStorage(2));
        toolViewHashMap.get(4).updateStorage(mPropsCountHelper.getPropStorage(4));

        ToolView boom2 = (ToolView) findViewById(R.id.boom2);
        ToolView hint2 = (ToolView) findViewById(R.id.prompt2);

        boom2.updateStorage(mPropsCountHelper.getPropStorage(0));
        hint2.updateStorage(mPropsCountHelper.getPropStorage(2));
    }

    private Context getContext() {
        return this;
    }

    /**
     * Play time is the milliseconds since the last resume; normFactor turns the counters into
     * rates per 30 seconds for spans over 30 s. In a 90 s span, 12 taps give 12 / 3 = 4.0, while a
     * 20 s span keeps the factor at 1 and the raw count. The play time is also added to the
     * image's DB entry.
     */
    private void sendRoundData() {
        boolean isFirstOpen = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1) == 0;

        long cost = System.currentTimeMillis() - mStartTime;
        float normFactor = cost / 30000f;
        if (normFactor < 1) {
            normFactor = 1;
        }

        DbHelper.saveOrUpdateImagePlayTime(materialId, cost);

        Map<String, Object> params = new HashMap<>();
        params.put("image_id", materialId);
        params.put("playing_time", cost);
        params.put("progress", mProgress);
        params.put(SWITCH_COLOR_COUNT, (float) switchColorCount / normFactor);
        params.put(TAP_PAINT_COUNT, (float) tapPaintCount / normFactor);
        params.put(LONG_PRESS_PAINT_COUNT, (float) longPressPaintCount / normFactor);
        params.put(SWITCH_MODE_COUNT, (float) switchModeCount / normFactor);
        params.put(SINGLE_FINGER_COUNT, (float) singleFingerCount / normFactor);
        params.put(DOUBLE_FINGER_COUNT, (float) doubleFingerCount / normFactor);
        params.put(ENLARGE_COUNT, (float) enlargeCount / normFactor);
        params.put(SHRINK_COUNT, (float) shrinkCount / normFactor);
        params.put("is_first_open", isFirstOpen);
        StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_play_time", cost);

        try {
            // Exit progress is formatted with four decimals, for example 0.4 as "0.4000".
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_exit_progress", new DecimalFormat("0.0000").format(mProgress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the span statistics, caches roundData so init reopens from the cache file, announces
     * the cache change on EventBus, stops all three background tracks and pauses the double-award
     * timer.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isVisible = false;

        sendRoundData();
        Util.cacheRoundData(this, this.roundData, this.materialId);
        EventBus.getDefault().post(new MessageEvent("IMAGE_CACHE_CHANGED", this.materialId));

        SoundManager.getSoundManager(DrawActivity.this).stopLongBgm(1);
        SoundManager.getSoundManager(DrawActivity.this).stopLongBgm(22);
        SoundManager.getSoundManager(DrawActivity.this).stopLongBgm(20);

        if (doubleAwardView != null){
            doubleAwardView.pauseTimer();
        }
    }

    /**
     * For style 1 with ads on and fewer than two exit ads for this image today, the first call
     * only starts the exit ad. Each callback bumps the counter, destroys and nulls the helper and
     * calls finish again, and that call takes the plain branch. A count of 0 allows an ad, as does
     * 1, and at 2 the screen closes without one.
     */
    @Override
    public void finish() {
        String key = KEY_EXIT_DRAW_COUNT_FOR_STORYLINE + this.materialId + DateUtil.today();
        final int count = PrefUtil.getKeyInt(key, 0);

        if (iStyle == 1 && count < 2 && PixelPaintExpEntry.shouldShowAd() && exitFullScreenHelper != null) {
            exitFullScreenHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFailed(View view, List list) {
                    PrefUtil.setKey(key, count + 1);

                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }

                    finish();
                }

                @Override
                public void onVideoFull(View view, List list) {
                    PrefUtil.setKey(key, count + 1);

                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }

                    finish();
                }

                @Override
                public void onVideoClosed(View view, List list) {
                    PrefUtil.setKey(key, count + 1);

                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }

                    finish();
                }
            });

            exitFullScreenHelper.startShowAD(findViewById(R.id.btn_back), null);
        } else {
            super.finish();
            if (doubleAwardView != null){
                doubleAwardView.clearTimer();
            }
            DoubleAwardManager.getInstance().clear();
        }

        if (mUnlockTaskTimer != null) {
            mUnlockTaskTimer.cancel();
            mUnlockTaskTimer = null;
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        }
    }

    /**
     * "close_drawActivity" nulls the exit ad helper first so the screen closes without the
     * storyline ad; the two notify events only change the notice bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("LibraryCategoryFragment", "onMessageEvent: " + event.event);
        if ("close_drawActivity".equals(event.event)) {
            exitFullScreenHelper = null;
            finish();
        } else if ("show_notify_close".equals(event.event)) {
            if (mNotifyCloseIv != null) {
                mNotifyCloseIv.setVisibility(View.VISIBLE);
            }
        } else if ("auto_close_notify".equals(event.event)) {
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Contests open the exit dialog. A visible get mask is dismissed and the balloon restored
     * instead of leaving. The lottery helper may show a dialog and keep the screen, and otherwise
     * the default back handling finishes, which may still show the storyline exit ad.
     */
    @Override
    public void onBackPressed() {
        if (mGameType == TYPE_GAME_BASE || mGameType == TYPE_GAME_ADVANCE) {
            gamePressBack();
            return;
        }

        if (maskGetSBML != null && maskGetSBML.getVisibility() == View.VISIBLE) {
            maskGetSBML.setVisibility(View.GONE);
            isSbmlCirculation = true;
            balloon.setVisibility(View.VISIBLE);
            return;
        }
        if (LotteryHelper.showDialogIfNecessary(getContext(), 2)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases the bus, subscription, ad timer and bubble manager. It records milestone 0 when
     * nothing was painted, or -1 when wrong cells remain, and stops auto drawing.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * it is caught to let teardown finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (sbmlTotalHandler != null) {
            sbmlTotalHandler.removeCallbacks(runnable);
        }

        if (mOneMinuteHintSubscription != null) {
            mOneMinuteHintSubscription.unsubscribe();
            mOneMinuteHintSubscription = null;
        }

        if (adTimer != null) {
            adTimer.cancel();
        }

        ShowBubbleManager.destroy();

        if (paintCount == 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", 0);
        } else if (wrongCount > 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", -1);
        }

        if (drawView != null){
            drawView.stopAutoDraw();
        }

        try {
            unregisterReceiver(mFinishReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }

        BaseGameManager.getInstance().unregisterListenr(this);
        AdvanceGameManager.getInstance().unregisterListener(this);
    }

    /**
     * Main-thread handler that runs both the periodic runnable and the per-second sbml countdown.
     */
    Handler sbmlTotalHandler = new Handler();
    Runnable runnable = new DrawActivityClosure11(this);

    int sbmlKeepTime = SBML_LAST_SECOND;
    /**
     * Once per second it lowers sbmlKeepTime and shows the matching digit. When the value drops
     * below zero the effect ends: the counter resets to 7, one stored prop 5 is spent if
     * sbmlViewOffsideSign was 1, the bars come back, the super bomb and tap mode are reset, and
     * the stats are recorded. Going from 0.30 to 0.42 with photoTotal 500 records 60 colored
     * pixels.
     */
    Runnable sbmlKeepTimeRunnable = new Runnable() {
        @Override
        public void run() {
            sbmlKeepTime--;

            if (sbmlKeepTime < 0) {
                sbmlKeepTime = SBML_LAST_SECOND;
                sbmlbuttonText.setText(String.format(Locale.CHINA, "立即装备！+%ds", SBML_LAST_SECOND));
                sbmlViewOffside.setVisibility(View.VISIBLE);
                if (sbmlViewOffsideSign == 1) {
                    sbmlViewOffsideSign = 0;
                    mPropsCountHelper.useOneProp(5);
                    sbmlViewOffside.setSbmlNumber(mPropsCountHelper.getPropStorage(5));
                }
                sbmlKeepCountDown.setVisibility(View.GONE);
                maskBottom.setVisibility(View.GONE);
                mProgressView.setVisibility(View.GONE);
                mNodeProgress.setVisibility(View.VISIBLE);
                if (needButt()) {
                    mButtView.setVisibility(View.VISIBLE);
                }

                isSuperBomb = false;

                if (iStyle == 0) {
                    tapMode = TAP_MODE_NORMAL;
                } else {
                    tapMode = TAP_MODE_PAINTBUCKET;
                }

                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_touch_time", sbmlTouchTime);
                sbmlTouchTime = 0;

                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_color_proportion", (int) ((mProgress - beginProgress) * photoTotal));

                miao.setImageResource(R.drawable.shenbimaliang_daojishi_number8);
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);

                if (PixelPaintExpEntry.canShowLottery()) {
                    showTaskPropDialog(LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom);
                }

            } else {
                // Digits 0 to 7 index sbmlKeepCountDownPhoto; larger values show sbmlTopCount20
                // instead.
                if (sbmlKeepTime <= 7) {
                    sbmlTopCount20.setVisibility(View.GONE);
                    miao.setVisibility(View.VISIBLE);
                    miao.setImageResource(sbmlKeepCountDownPhoto[sbmlKeepTime]);
                } else {
                    miao.setVisibility(View.GONE);
                    sbmlTopCount20.setVisibility(View.VISIBLE);
                }
                sbmlKeepCountDown.setVisibility(View.VISIBLE);
                sbmlTotalHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Progress when the sbml effect started, subtracted from the current progress for the
     * colored-pixel stat.
     */
    private float beginProgress = 0;
    /**
     * -1 means no progress message has arrived yet; onFinishDraw reads it to skip the rank screen
     * on open.
     */
    float mProgress = -1;

    private boolean shouldShowAdAt30 = true;
    private boolean shouldShowAdAt60 = true;
    private TimeLimitAwardView limitAwardView;
    private DoubleAwardTreasureView doubleAwardView;

    private RewardVideoAdHelper mRewardVideoHelper;
    LottieAnimationView sbmlCountDownLottie;

    /**
     * Shared singleton holding prop stock by type index, 0 to 4 for the tools and 5 for the sbml
     * counter.
     */
    GamePropsCountHelper mPropsCountHelper = GamePropsCountHelper.getInstance();
    RelativeLayout mIconAdContainer;
    ImageView mIconAdImage;
    InfoFlowAdHelper mIconAdHelper;
    /**
     * Written by onAdvanceTicker and read by uiRunnable, which UiThreadExecutor runs for the view
     * updates.
     */
    private long mRestSecond;

    /**
     * Stores the remaining seconds and passes the view work to uiRunnable through
     * UiThreadExecutor.
     */
    @Override
    public void onAdvanceTicker(long restSecond) {
        mRestSecond = restSecond;
        UiThreadExecutor.execute(uiRunnable);
    }

    /**
     * At zero the base contest ends: the base result screen opens and this one closes. Otherwise
     * the remaining time is shown, switching to the alert background at 10 seconds or less, so 11
     * is normal and 10 is alert.
     */
    @Override
    public void onTicker(long secondson) {
        if (secondson == 0) {
            GameBaseActivity.start(getContext(), true);
            mIsFinish = true;
            finish();
        } else {
            if (!mIsFinish) {
                if (mCountDownTv != null) {
                    mCountDownTv.setText(ServerTimeManager.getStringTimeForSeconds(secondson));
                    if (secondson > 10) {
                        mCountDownTv.setBackgroundResource(R.drawable.base_game_draw_countdown_normal);
                    } else {
                        mCountDownTv.setBackgroundResource(R.drawable.base_game_draw_countdown_alert);
                    }
                }
            }
        }
    }

    @Override
    public void onGameResultGot(AftGameInfo aftGameInfo) {
    }

    @Override
    public void onBaomingResult(int i) {

    }

    @Override
    public boolean needShowHintDialog() {
        return true;
    }

    @Override
    public boolean needShowAdvanceHintDialog() {
        return true;
    }

    /**
     * The notice text and close icon come from preferences, and the bar shows with a stat when
     * KEY_SHOW_NOTIFY allows it; the empty-text check runs last, so an empty notice is always
     * gone.
     */
    private void updateNotice() {
        String text = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(text);

        if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false)) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
        if (text.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }

    }

    TextView sbmlbuttonText;

    private ImageView mToolStoreIv;

    /**
     * Guide version of the touch handler, active only during the first-time guide. At step 0 only
     * a two-finger scale completes the step. From step 1 on, single-finger scroll, tap and stroke
     * painting work, and a finished stroke completes the step. Lifting the finger then moves to
     * the next step.
     */
    class MGuideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastCenter.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    // Calculate the center
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    // Calculate the scaling factor
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // 手指个数大于1的时候，滑动处理都走缩放,移动
                    if (event.getPointerCount() > 1) {
                        // Calculate the central
                        scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        // Only step 0 scales in this first block; from step 1 the second block
                        // below scales, and its pan delta is zero because lastCenter was just
                        // updated here.
                        if (iGuidStep == 0) {
                            float newDistance = Util.getDistance(event.getX(0), event.getY(0),
                                    event.getX(1), event.getY(1));

                            if (Math.abs(newDistance - lastDistance) > 30) {
                                //使用当前两指所在位置缩放

                                drawView.doScale(newDistance / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = newDistance;
                                isComplete = true;
                            }
                        }

                        float deltaX = scaleCenter.x - lastCenter.x;
                        float deltaY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-deltaX, -deltaY);
                        // Update the lastCenter
                        lastCenter.set(scaleCenter);

                    }

                    if (iGuidStep >= 1) {
                        if (event.getPointerCount() > 1) {
                            // Calculate the central
                            scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

                            float newDistance = Util.getDistance(event.getX(0), event.getY(0),
                                    event.getX(1), event.getY(1));

                            if (Math.abs(newDistance - lastDistance) > 30) {
                                //使用当前两指所在位置缩放
                                drawView.doScale(newDistance / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = newDistance;
                            }

                            float deltaX = scaleCenter.x - lastCenter.x;
                            float deltaY = scaleCenter.y - lastCenter.y;
                            drawView.doScroll(-deltaX, -deltaY);
                            // Update the lastCenter
                            lastCenter.set(scaleCenter);
                        }
                        if (event.getPointerCount() == 1) {
                            // Single finger mode
                            if (isTap) {
                                float currX = event.getX(), currY = event.getY();
                                float distance = Util.getDistance(lastCenter.x, lastCenter.y, currX, currY);
                                if (distance > 5) isTap = false;
                            }

                            if (!hasLongPressed) {
                                drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                                lastCenter.set(event.getX(), event.getY());
                            } else {
                                if (allowOperation) {  //是否能涂色
                                    hasPained = true;
                                    float currX = event.getX(), currY = event.getY();
                                    drawView.isDrawing = true;
                                    ArrayList<Point> points = new ArrayList<>();
                                    float distance = Util.getDistance(lastCenter.x, lastCenter.y, currX, currY);
                                    if (distance > 15) {  //移动15才涂色
                                        int subLineCount = (int) (distance / 10);
                                        for (int i = 0; i < subLineCount; i++) {
                                            Point p = new Point();
                                            p.x = lastCenter.x + (currX - lastCenter.x) * (i + 1) * (10.0f / distance);
                                            p.y = lastCenter.y + (currY - lastCenter.y) * (i + 1) * (10.0f / distance);
                                            points.add(p);
                                        }
                                        points.add(new Point(currX, currY));
                                        drawView.doUserPaint(points, 0);

                                        isComplete = true;
                                    }
                                    lastCenter.set(event.getX(), event.getY());
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Tap handling and gesture counting on finger up happen only at step 1, the
                    // tap-to-paint step.
                    if (iGuidStep == 1) {
                        // Disable scaling and scroll when an touch operation is finished
                        if (!hasLongPressed && pinchMode == PINCH_MODE_FREE) {
                            singleFingerCount++;
                        } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE) {
                            doubleFingerCount++;
                        }

                        hasLongPressed = false;
                        pinchMode = PINCH_MODE_FREE;
                        drawView.isDrawing = false;
                        drawView.setMagnifierDirect(event.getX(), event.getY());
                        if (isTap) {
                            handleTap(event);
                        }
                        isTap = true;
                    }

                    // Steps advance only up to 3, where guideStep installs the normal listener.
                    if (isComplete && iGuidStep <= 2) {
                        iGuidStep++;
                        guideStep(iGuidStep);
                        isComplete = false;
                    }
                    break;
				default:
					break;
            }

            // Long presses are detected only at step 2, so stroke painting cannot start earlier in
            // the guide.
            if (iGuidStep == 2) {
                detector.onTouchEvent(event);
            }
            return true;
        }
    }

    /**
     * Zeroes the per-span gesture counters on each resume, so each report covers one
     * resume-to-pause span.
     */
    private void initDataCount() {
        switchColorCount = 0;
        tapPaintCount = 0;
        longPressPaintCount = 0;
        switchModeCount = 0;
        singleFingerCount = 0;
        doubleFingerCount = 0;
        enlargeCount = 0;
        shrinkCount = 0;
    }

    private TextView txtCountDownTitle;

    int switchColorCount = 0;
    private int tapPaintCount = 0;
    private int longPressPaintCount = 0;
    private int switchModeCount = 0;
    private int singleFingerCount = 0;
    private int doubleFingerCount = 0;
    private int enlargeCount = 0;
    private int shrinkCount = 0;

    LottieAnimationView sbmlLottie;
    /**
     * Spent by sbmlKeepTimeRunnable when the effect ends, which then clears the flag.
     */
    int sbmlViewOffsideSign = 0;//如果你按下道具1号，那就等下就扣掉1个，0就不扣

    private ImageView sbmlTopCount20;

    /**
     * While true, spray taps burst without using spray stock; the end of the sbml effect clears
     * it.
     */
    boolean isSuperBomb = false;

    private SbmlView sbmlViewOffside;
    RelativeLayout maskGetSBML, maskCountDown;
    private RelativeLayout maskBottom;

    private TextView mCountDownTv;

    /**
     * When no time is left the advance contest screen opens and this one closes. Otherwise the
     * clock shows the time derived from the seconds elapsed since the game's start, server time in
     * milliseconds divided by 1000 minus startTs, and refreshes the attendee count.
     */
    private Runnable uiRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRestSecond <= 0) {
                GameAdvanceActivity.start(getContext(), true);
                mIsFinish = true;
                finish();
                return;
            }
            if (!mIsFinish) {
                if (mCountDownTv != null) {
                    long hasSeconds = (ServerTimeManager.getInst().currentTimeMillis() / 1000) - AdvanceGameManager.getInstance().getTabGameInfo().startTs;
                    mCountDownTv.setText(ServerTimeManager.getStringTimeLeft(hasSeconds));
                    mCountDownTv.setBackgroundResource(R.drawable.advance_game_draw_countdown_normal);
                    mPeopleTv.setText("本场人数： " + AdvanceGameManager.getInstance().getGameAttendNum());
                }
            }
        }
    };
    private TextView mPeopleTv;

    /**
     * Ignores fast repeat clicks and clicks after the contest ended. The advance exit dialog gets
     * progress as a whole percent, for example 0.437 as 43; commitAllowingStateLoss lets the
     * dialog be added even after the state has been saved.
     */
    private void gamePressBack() {
        if (ClickUtils.isFastClick()) return;
        if (mIsFinish) return;
        if (mGameType == TYPE_GAME_ADVANCE) {
            getSupportFragmentManager().beginTransaction().add(AdvanceExitDialog.instance((int) (mProgress * 100)), "ExitDialog").commitAllowingStateLoss();
        } else if (mGameType == TYPE_GAME_BASE) {
            getSupportFragmentManager().beginTransaction().add(ExitDialog.instance(), "ExitDialog").commitAllowingStateLoss();
        }
    }

    private FrameLayout style1ToolsContainer;
    private LinearLayout style2ToolsContainer;
    RelativeLayout bannerADContainer;
    InfoFlowAdHelper bannerAdHelper;
    private NodeProgressBar mNodeProgress;
    private View mGameView;
    private View unlockPaintBannerContainer;
    private View mBanner;
    ShakingButtView mButtView;
    private CountDownTimer mUnlockTaskTimer;
    ImageView mAutoDrawGuide;
    AutoDrawTimeView mAutoDrawTimeView;
    private TextView mNotifyTv;
    private ImageView mNotifyCloseIv;
    ConstraintLayout mNotifyLayout;
    View mSuperPenqiangLayout;
    private RelativeLayout mDailyTaskLayout;
    private Dialog inDrawingAdDialog;
    private HorizontalScrollView nestedScrollView;

    /**
     * Runs on the Timer thread and posts the fetch to the main thread, where it runs only while
     * the activity is alive and visible.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("jdoe", "IconAdTask lottery run!!!");
                    if (ContextUtil.activityIsAlive(DrawActivity.this) && isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }
}

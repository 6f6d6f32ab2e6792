/*
 * Floating reward button that shows one animated button, on a random side, and turns a tap into an
 * ad-driven gift: a prop or a super-bomb, depending on the gift mode. setup picks the reward-video
 * ad and, in super-bomb mode, also loads an info-flow icon ad. startSBMLMode switches the mode and
 * the artwork, and the host supplies an OnDialogListener that shows the gift afterwards.
 * Super-bomb taps are counted per day in preferences, and that count chooses between the icon ad
 * and the reward video. When the video reports onVideoFull, the buttons hide and a 30-second timer
 * brings a random side back.
 */
package com.daltedex.module_pixelpaint.view.butt;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.PiPiPrizeUtil;
import com.game.matrix_pixelmoney.commercial.AdHintChecker;

import java.util.List;
import java.util.Random;

public class ShakingButtView extends RelativeLayout {
    private static final String TAG = "ShakingButtView";

    private static final long SEC_INTERVAL_MILLS = 1000;
    /**
     * Delay before the buttons reappear after onVideoFull: 30000 ms = 30 s.
     */
    private static final long NEXT_SHOW_DURATION = 30000;
    /**
     * Daily cap for the icon-ad path. At 10 or more taps today, super-bomb taps go to the reward
     * video and the icon ad is not loaded.
     */
    private static final int NAGA_LIMIT = 10;
    private static final int MODE_LEFT_BUTT = 0;
    private static final int MODE_RIGHT_BUTT = 1;
    /**
     * Gift-mode tags kept in mGiftMode. The default is SEND_PROP until startSBMLMode is called.
     */
    private static final int SEND_SBML = 101;
    private static final int SEND_PROP = 102;
    private View rootView;
    RelativeLayout leftContainer;
    RelativeLayout rightContainer;
    LottieAnimationView leftButtAnim;
    LottieAnimationView rightButtAnim;

    private ImageView leftText;
    private ImageView rightText;

    private Random mRandom;
    RewardVideoAdHelper adHelper;
    InfoFlowAdHelper mIconAdHelper;
    private CountDownTimer mCountDownTimer;
    OnDialogListener mDialogListener;
    Context mContext;
    private int mRandomInt;
    int mGiftMode = SEND_PROP;
    AD mAD;

    public ShakingButtView(Context context) {
        this(context, null);
    }

    public ShakingButtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakingButtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        rootView = inflate(mContext, R.layout.item_shake_butt_view, this);
        leftContainer = rootView.findViewById(R.id.left_butt_container);
        rightContainer = rootView.findViewById(R.id.right_butt_container);
        leftButtAnim = rootView.findViewById(R.id.left_butt);
        rightButtAnim = rootView.findViewById(R.id.right_butt);
        leftText = rootView.findViewById(R.id.left_text);
        rightText = rootView.findViewById(R.id.right_text);
    }

    //右边注册广告的时候, 用的是同一个rightContainer.
    // 所以左右选哪个, 经注册后, 广告只能在右边出现.
    public void setup(boolean isSbmlMode) {
        // With ads turned off, both buttons stay hidden and no helper is created, so adHelper
        // stays null.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            leftContainer.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
            return;
        }
        if (isSbmlMode){
            adHelper = new RewardVideoAdHelper(mContext, Constants.AD_SBML);
            initNagaIconAd();
        }else {
            adHelper = new RewardVideoAdHelper(mContext, Constants.AD_SHAKE_BUTT_REWARD_TU);
        }
        adHelper.setCallback(new IVideoRewardCallback() {
            // Hands out the gift through the dialog listener for the current mode, then hides both
            // buttons. They return only through a new attach or the reshow timer.
            @Override
            public void onVideoClosed(View view, List toRemove) {
                TLog.i(TAG, "onVideoClosed");
                if (mDialogListener != null) {
                    if (mGiftMode == SEND_PROP) {
                        mDialogListener.showDialog();
                    } else if (mGiftMode == SEND_SBML) {
                        mDialogListener.showSBML();
                    }
                }
                leftButtAnim.clearAnimation();
                rightButtAnim.clearAnimation();
                leftContainer.setVisibility(GONE);
                rightContainer.setVisibility(GONE);
            }

            @Override
            public void onVideoFailed(View view, List toRemove) {
                TLog.i(TAG, "onVideoFailed");
            }

            @Override
            public void onVideoFull(View view, List toRemove) {
                TLog.i(TAG, "onVideoFull");
                leftButtAnim.clearAnimation();
                rightButtAnim.clearAnimation();
                leftContainer.setVisibility(GONE);
                rightContainer.setVisibility(GONE);
                startTimer(NEXT_SHOW_DURATION);
                InteractionAdHelper.startInteractionAd(ContextUtil.getActivityFromView(ShakingButtView.this),
                        Constants.AD_BACKUP_INTERACTION_AD);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a button appears each time the view is added again.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        // getRandom returns 0 or 1, which match MODE_LEFT_BUTT and MODE_RIGHT_BUTT, so one of the
        // two branches always runs.
        int random = getRandom();
        if (random == MODE_LEFT_BUTT) {
            playLeftAnim();
        } else if (random == MODE_RIGHT_BUTT) {
            playRightAnim();
        }
    }

    public void startSBMLMode() {
        // The labels are swapped right away, because a button may already be visible in the old
        // mode.
        mGiftMode = SEND_SBML;
        leftText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_left_superbomb));
        rightText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_right_superbomb));
        TLog.i(TAG, "startSBMLMode mGiftMode = [%s]", mGiftMode);
    }

    private int getRandom() {
        // Created on first use and reused after that.
        if (mRandom == null) {
            mRandom = new Random();
        }
        return mRandom.nextInt(2);
    }

    private void playLeftAnim() {
        // Both play methods return early unless init found all four views.
        if (leftContainer == null || rightContainer == null || leftButtAnim == null || rightButtAnim == null) {
            return;
        }
        // Shows only the left side. The right side is hidden and its animation cleared below, so
        // the play methods leave at most one side visible.
        leftContainer.setVisibility(VISIBLE);
        leftButtAnim.playAnimation();
        leftContainer.setOnClickListener(mClicklistener);
        if (mGiftMode == SEND_PROP) {
            leftText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_left));
        } else if (mGiftMode == SEND_SBML) {
            leftText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_left_superbomb));
        }
        rightContainer.setVisibility(GONE);
        rightButtAnim.clearAnimation();
        StatRecorder.record(StatConst.MATRIX_PATH, "show_shake_butt", 1);
    }

    /**
     * Shared by both containers. In super-bomb mode, today's tap count decides the path. In prop
     * mode the reward video starts and the prize is granted at once, without waiting for the
     * video's result.
     */
    View.OnClickListener mClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TLog.i(TAG, "dapipi onClick mGiftMode = [%s]", mGiftMode);
            if (mGiftMode == SEND_SBML) {
                // The key carries today's date, so the count starts again each day. It is read
                // before the tap and written after it. For example, a stored 9 takes the icon-ad
                // path and saves 10; the next tap reads 10 and goes to the reward video.
                int tu095ShowCount = PrefUtil.getKeyInt(String.format("%s_%s", DateUtil.today(),
                        "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT"), 0);
                TLog.i(ShakingButtView.class, "tu095ShowCount = [%s]", tu095ShowCount);
                if (tu095ShowCount >= NAGA_LIMIT) {
                    // Needs the adHelper that setup creates when ads are on.
                    AdHintChecker.showHintIfNeeded(adHelper.getTu(), mContext, new AdHintChecker.HintDisplayedListener() {
                        @Override
                        public void onHintDisplayed() {
                            if (adHelper != null) {
                                adHelper.startRewardAD(v, null);
                            }
                            if (mGiftMode == SEND_PROP) {
                                handlerPrize();
                            }
                        }
                    });
                } else if (mIconAdHelper != null) {
                    leftButtAnim.clearAnimation();
                    rightButtAnim.clearAnimation();
                    leftContainer.setVisibility(GONE);
                    rightContainer.setVisibility(GONE);
                    // Reports the click on the stored ad and fetches the next one to replace it.
                    if (mAD != null && mIconAdHelper != null) {
                        mIconAdHelper.click(v, mAD);
                        mIconAdHelper.fetchAd();
                    }
                    // After 1500 ms, the gift is shown only if the activity is still alive and the
                    // network is connected.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ContextUtil.activityIsAlive(mContext)) {
                                return;
                            }
                            if (NetworkUtil.isConnected(mContext)) {
                                if (mDialogListener != null) {
                                    if (mGiftMode == SEND_PROP) {
                                        mDialogListener.showDialog();
                                    } else if (mGiftMode == SEND_SBML) {
                                        mDialogListener.showSBML();
                                    }
                                }
                            }
                        }
                    }, 1500);
                }
                // Saved on every super-bomb tap, whichever path ran.
                PrefUtil.setKey(String.format("%s_%s", DateUtil.today(),
                        "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT"), tu095ShowCount + 1);
            } else {
                if (adHelper != null) {
                    adHelper.startRewardAD(v, null);
                }
                if (mGiftMode == SEND_PROP) {
                    handlerPrize();
                }
            }
            // Counted once per tap in either mode.
            StatRecorder.record(StatConst.MATRIX_PATH, "click_shake_butt", 1);
        }
    };

    private void playRightAnim() {
        if (leftContainer == null || rightContainer == null || leftButtAnim == null || rightButtAnim == null) {
            return;
        }
        rightContainer.setVisibility(VISIBLE);
        // A scaleX of -1 mirrors the animation horizontally for the right-hand side.
        rightButtAnim.setScaleY(1);
        rightButtAnim.setScaleX(-1);
        rightButtAnim.playAnimation();
        rightContainer.setOnClickListener(mClicklistener);
        if (mGiftMode == SEND_PROP) {
            rightText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_right));
        } else if (mGiftMode == SEND_SBML) {
            rightText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_right_superbomb));
        }
        leftContainer.setVisibility(GONE);
        leftButtAnim.clearAnimation();
        StatRecorder.record(StatConst.MATRIX_PATH, "show_shake_butt", 1);
    }

    /**
     * Called only from the super-bomb setup. Once today's count reaches NAGA_LIMIT it returns
     * early, leaving mIconAdHelper null.
     */
    private void initNagaIconAd() {
        TLog.i(ShakingButtView.class, "initNagaIconAd");
        int tu095ShowCount = PrefUtil.getKeyInt(String.format("%s_%s", DateUtil.today(),
                "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT"), 0);
        TLog.i(ShakingButtView.class, "tu095ShowCount = [%s]", tu095ShowCount);
        if (tu095ShowCount >= NAGA_LIMIT) {
            return;
        }
        mIconAdHelper = new InfoFlowAdHelper(mContext, Constants.AD_SHAKE_BUTT_REWARD_NEW_TU_EZ);
        mIconAdHelper.setCallback(new InfoFlowAdHelper.ICallback() {
            @Override
            public void onVideoSuccess(AD ad, View container) {
                TLog.i(TAG, "InfoFlowAdHelper onVideoSuccess");
            }

            @Override
            public void onImageSuccess(AD ad) {
                if (ad == null) {
                    return;
                }
                TLog.i(TAG, "InfoFlowAdHelper onImageSuccess title = [%s] imageurl = [%s] brand = [%s]",
                        ad.getDesc(), ad.getImageUrl(), ad.getBrand());
                if (!ContextUtil.activityIsAlive(mContext)) {
                    return;
                }
                mAD = ad;
                mIconAdHelper.expose(rightContainer, mAD);
            }
        });
        mIconAdHelper.fetchAd();
    }

    /**
     * Cancels any earlier timer first, so only one countdown can bring the buttons back. Ticks do
     * nothing; only the finish matters.
     */
    private void startTimer(long time) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(time, SEC_INTERVAL_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Picks a side again, as on attach, but only while the activity is alive.
                if (ContextUtil.activityIsAlive(mContext)) {
                    int random = getRandom();
                    if (random == MODE_LEFT_BUTT) {
                        playLeftAnim();
                    } else if (random == MODE_RIGHT_BUTT) {
                        playRightAnim();
                    }
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops both animations, releases the reward ad helper and cancels any pending reshow, so
        // the timer cannot show buttons after the view leaves the window.
        super.onDetachedFromWindow();
        if (leftButtAnim != null) {
            leftButtAnim.clearAnimation();
        }
        if (rightButtAnim != null) {
            rightButtAnim.clearAnimation();
        }
        if (adHelper != null) {
            adHelper.onDestroy();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Rolls PiPiPrizeUtil.getRandomInt(100). A value above 75 sends a random prize with 4 as the
     * second argument, and anything else sends it with 1; so 80 passes 4 and 75 passes 1.
     */
    final void handlerPrize() {
        mRandomInt = PiPiPrizeUtil.getRandomInt(100);
        if (mRandomInt > 75) {
            GamePropsCountHelper.getInstance().sendLotteryProp(PiPiPrizeUtil.getRandomPrize(),4);
        } else {
            GamePropsCountHelper.getInstance().sendLotteryProp(PiPiPrizeUtil.getRandomPrize(),1);
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mDialogListener = listener;
    }

    /**
     * Host callbacks run once the ad step ends: showDialog for prop mode and showSBML for
     * super-bomb mode.
     */
    public interface OnDialogListener {
        void showDialog();
        void showSBML();
    }
}

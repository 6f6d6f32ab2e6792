/*
 * Shows the end-of-round screen for a base game, built from the last result held by
 * BaseGameManager. After a win it shows a panel with an animated money count and links to the cash
 * page; after a loss it shows a panel with a prize bubble. While its view exists, the fragment is
 * registered as a game listener, so the manager's ticks drive a countdown label and can close the
 * host activity once a newer game is running. Buttons lead to the tool store, the gashapon screen,
 * the system alarm setup or, after a full-screen video ad, the main activity, and each click logs
 * a stat.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameListener;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.basegame.model.AftGameInfo;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.matrix_pixelmoney.MainActivity;
import com.game.matrix_pixelmoney.commercial.AdHintChecker;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import java.text.DecimalFormat;
import java.util.List;

public class ResultFragment extends BaseFragment implements BaseGameListener {

    private TextView mResultTv;
    /**
     * Snapshot of the last game result, taken in onCreateView. The view builders and the game-id
     * check in onTicker all read it, so it must be non-null before any of them runs, and the early
     * return in onCreateView ensures this.
     */
    private AftGameInfo mAfterGameInfo;
    private TextView mCountdownTv;
    private View mHintBtn;
    private View mDaojuBtn;
    private View mHomeBtn;

    private View mSuccessView;
    private TextView mSuccessTitleTv;
    private TextView mSuccessMoneyTv;
    private TextView mSuccessYueTv;

    private TextView mFailedPaopao;
    private View mFailedView;
    /**
     * Decides which panel is built and which stat event or store variant the click handlers use.
     * The value set by newInstance is overwritten in onCreateView by the result's own isWin flag.
     */
    public boolean isSuccess;

    /**
     * Created in onViewCreated and released and nulled in onDestroyView; the home button is its
     * only user.
     */
    FullScreenVideoAdHelper mVideoAdHelper;

    public static ResultFragment newInstance(boolean isWin) {
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.isSuccess = isWin;
        return resultFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no stored result there is nothing to show, so the host activity is closed and no
        // view is returned. In that case the listener below is never registered.
        mAfterGameInfo = BaseGameManager.getInstance().getLastGameResultInfo();
        if (mAfterGameInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
        isSuccess = mAfterGameInfo.isWin;
        View rootView = inflater.inflate(R.layout.fragment_base_game_result, container, false);
        initView(rootView);
        buildView();
        // This registration pairs with unregisterListenr in onDestroyView; from here on the
        // manager may call onTicker with the countdown.
        BaseGameManager.getInstance().registerListener(this);
        if (isSuccess) {
            UsageUtil.recordBasicGame("key_base_game_result_success",
                    "game_id", BaseGameManager.getInstance().getCurrentGameId());
            // The win and lose branches differ only in the stat key and the sound id passed to
            // playShort. Each sound is posted with a delay of 2000, so it plays after the screen
            // has appeared rather than while it is being built.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getSoundManager(getContext()).playShort(26);
                }
            }, 2000);
        } else {
            UsageUtil.recordBasicGame("key_base_game_result_failed",
                    "game_id", BaseGameManager.getInstance().getCurrentGameId());
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getSoundManager(getContext()).playShort(27);
                }
            }, 2000);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keyed by the ad placement constant for going back home; the home button later reads this
        // placement back through getTu().
        mVideoAdHelper = new FullScreenVideoAdHelper(getContext(), Constants.AD_BASIC_MATCH_COM_BACK_HOME_TU);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseGameManager.getInstance().unregisterListenr(this);
        if (mVideoAdHelper != null) {
            mVideoAdHelper.onDestroy();
            mVideoAdHelper = null;
        }
    }

    @Override
    public void onBaomingResult(int coins) {

    }

    private void initView(View rootView) {
        mResultTv = rootView.findViewById(R.id.result_tv);
        mCountdownTv = rootView.findViewById(R.id.count_down_tv);
        mHintBtn = rootView.findViewById(R.id.end_hint);
        mDaojuBtn = rootView.findViewById(R.id.daoju_btn);
        mHomeBtn = rootView.findViewById(R.id.home_btn);
        mSuccessView = rootView.findViewById(R.id.success_layout);
        mFailedView = rootView.findViewById(R.id.failed_layout);
        mFailedPaopao = rootView.findViewById(R.id.failed_paopao);
        mSuccessTitleTv = rootView.findViewById(R.id.success_title);
        mSuccessMoneyTv = rootView.findViewById(R.id.success_money_tv);
        mSuccessYueTv = rootView.findViewById(R.id.success_yue);
        // Logs a path event whose name depends on isSuccess, then opens the gashapon screen.
        rootView.findViewById(R.id.gashapon_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    StatRecorder.recordEvent("path_luckywheel", "base_success_gashapon_entrance_clk");
                } else {
                    StatRecorder.recordEvent("path_luckywheel", "base_fail_gashapon_entrance_clk");
                }
                GashaponActivity.start(getContext());
            }
        });
        // The tool store opens plainly after a win and with the extra argument 5 after a loss. The
        // result activity is finished right away, so the store replaces this screen.
        mDaojuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    ToolStoreActivity.startToolStore(getContext());
                } else {
                    ToolStoreActivity.startToolStore(getContext(), 5);
                }
                getActivity().finish();
                UsageUtil.recordBasicGame("key_base_game_result_daoju_click",
                        "game_id", BaseGameManager.getInstance().getCurrentGameId());
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
            }
        });
        // Does not navigate directly. It first arms the ad callback so that a closed or fully
        // played video calls doGotoHome; a failed video does nothing, and the user stays on this
        // screen.
        mHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageUtil.recordBasicGame("key_base_game_result_home_click",
                        "game_id", BaseGameManager.getInstance().getCurrentGameId());
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
                mVideoAdHelper.setCallback(new IVideoRewardCallback() {
                    @Override
                    public void onVideoClosed(View v, List ecpms) {
                        doGotoHome();
                    }

                    @Override
                    public void onVideoFailed(View v, List ecpms) {
                    }

                    @Override
                    public void onVideoFull(View v, List ecpms) {
                        doGotoHome();
                    }
                });
                // startShowAD is reached only through onHintDisplayed, so the video starts only
                // once AdHintChecker reports that its hint for this placement was displayed.
                AdHintChecker.showHintIfNeeded(mVideoAdHelper.getTu(), getContext(), new AdHintChecker.HintDisplayedListener() {
                    @Override
                    public void onHintDisplayed() {
                        mVideoAdHelper.startShowAD(getView(), null);
                    }
                });
            }
        });
        mHintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set-alarm action may have no handler on the device, so any launch error is
                // caught and a toast asks the user to set the alarm by hand. The stat and the
                // click sound follow in both cases.
                try {
                    Intent intent = new Intent("android.intent.action.SET_ALARM");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showMessage(getContext(), "跳转闹铃失败，您自个去设置吧!");
                }
                UsageUtil.recordBasicGame("key_base_game_result_hint_click",
                        "game_id", BaseGameManager.getInstance().getCurrentGameId());
                SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
            }
        });
    }

    /**
     * Reached from ad callbacks, which may arrive after the fragment is detached; the null check
     * then skips both the start and the finish. Otherwise it launches MainActivity in a new task
     * and closes the current activity.
     */
    final void doGotoHome() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(BaseUtil.getAppContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    private void buildView() {
        // The shared result text is set for both outcomes before one of the two panels is shown.
        mResultTv.setText(mAfterGameInfo.getResultString());
        if (isSuccess) {
            buildSuccessView();
        } else {
            buildFailedView();
        }
    }

    private void buildSuccessView() {
        mFailedView.setVisibility(View.GONE);
        mFailedPaopao.setVisibility(View.GONE);
        mSuccessView.setVisibility(View.VISIBLE);
        // The title shows the pool cash as gameCash divided by 100.
        mSuccessTitleTv.setText(String.format("瓜分%s元现金，本轮获得", mAfterGameInfo.gameCash / 100));
        // Two ClickableSpans turn parts of this text into links to the cash home. Indices 3 to 7
        // cover 我的余额 and indices 10 to 13 cover 去提现, with the end excluded, so any edit to the
        // string needs the indices changed too. updateDrawState keeps both links white instead of
        // the default link color.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已存入我的余额，点击去提现");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CashHomeActivity.start(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
            }
        }, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
            }

            @Override
            public void onClick(View widget) {
                CashHomeActivity.start(getContext());
            }
        }, 10, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSuccessYueTv.setText(spannableStringBuilder);
        mSuccessYueTv.setClickable(true);
        // LinkMovementMethod is what routes taps to the spans; the transparent highlight hides the
        // pressed background.
        mSuccessYueTv.setHighlightColor(Color.TRANSPARENT);
        mSuccessYueTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Counts up from 0 to winCash/100 over 2000 ms. For example, a winCash of 1234 animates to
        // 12.34. The "#.##" pattern drops trailing zeros, so 12.5 shows as "+12.5" and the first
        // frame shows "+0".
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, mAfterGameInfo.winCash / 100.f);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                mSuccessMoneyTv.setText("+" + decimalFormat.format(v));
            }
        });
        valueAnimator.start();
    }

    private void buildFailedView() {
        mSuccessView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
        // The lose panel replaces the success panel, and the bubble always shows the same fixed
        // prize text.
        mFailedPaopao.setVisibility(View.VISIBLE);
        mFailedPaopao.setText("获得无敌喷枪*1");
    }

    @Override
    public void onGameResultGot(AftGameInfo aftGameInfo) {

    }

    @Override
    public void onTicker(long timeLeft) {
        // When one tick is left and the manager's current game id no longer matches this result's
        // id, a newer game is running, so the screen closes instead of updating the label.
        // Otherwise the label shows the time left as formatted by ServerTimeManager.
        if (timeLeft == 1 && mAfterGameInfo.getGameId() != BaseGameManager.getInstance().getCurrentGameId()) {
            // 倒计时将结束而当前游戏已不是本局，关闭页面
            getActivity().finish();
            return;
        }
        mCountdownTv.setText(ServerTimeManager.getStringTimeLeft(timeLeft));
    }

    @Override
    public boolean needShowHintDialog() {
        // Returns true on every call, so the manager is always told this screen takes the hint
        // dialog.
        return true;
    }
}

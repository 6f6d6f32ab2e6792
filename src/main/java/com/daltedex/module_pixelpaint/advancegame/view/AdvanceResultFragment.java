/*
 * Shows the outcome of an advance game and offers follow-up actions. onCreateView wires the views
 * and four click listeners, stamps the draw duration onto the shared after-game info, and asks the
 * server to finish the game. Whether that request succeeds or fails, startBuild then copies isWin
 * into mIsSuccess, shows either the success or the failed layout, and plays a sound two seconds
 * later. mIsSuccess is package-visible because the listener classes read it through their owner
 * reference to pick their own behavior.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceAftGameInfo;
import com.daltedex.module_pixelpaint.advancegame.model.AdvanceResultInfo;
import com.daltedex.module_pixelpaint.advancegame.util.NetUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.ServerTimeManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.matrix_pixelmoney.record.AdvanceGameFinishedRecord;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AdvanceResultFragment extends BaseFragment {

    private View mRootview;
    private TextView mResultTv;
    private View mHintBtn;
    private View mDaojuBtn;
    private View mHomeBtn;
    private View mSuccessView;
    private View mFailedView;
    private TextView mFailedPaopao;
    private TextView mSuccessYueTv;

    /**
     * Set from the after-game info in startBuild and read by the Daoju and Gashapon listeners, so
     * it stays false until the build has run.
     */
    boolean mIsSuccess;
    private AdvanceAftGameInfo mAfterGameInfo;

    /**
     * Holds the subscription of the finish-game request.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public static AdvanceResultFragment newInstance() {
        return new AdvanceResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootview = inflater.inflate(R.layout.fragment_advance_game_result, container, false);

        initView(mRootview);

        mAfterGameInfo = AdvanceGameManager.getInstance().getAftGameInfo();
        // Duration is the current server time in seconds minus startTime, so startTime is taken as
        // seconds: a server clock of 1,000,060,000 ms and a startTime of 1,000,000 give 60.
        mAfterGameInfo.setDrawDuration(ServerTimeManager.getInst().currentTimeMillis() / 1000 - mAfterGameInfo.startTime);
        Subscription subscription = NetUtil.finishAdvanceGame(mAfterGameInfo.getGameId())
                .subscribe(new Subscriber<AdvanceResultInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the view is still built, from whatever isWin and
                        // isReady the info already held.
                        startBuild();
                    }

                    @Override
                    public void onNext(AdvanceResultInfo advanceResultInfo) {
                        // A null result skips setupInfo, the preference flag and the win record,
                        // but the view is still built below.
                        if (advanceResultInfo != null) {
                            mAfterGameInfo.setupInfo(advanceResultInfo);
                            // Marks this game id as finished in preferences under the key
                            // "finish_" followed by the id.
                            PrefUtil.setKey("finish_" + mAfterGameInfo.getGameId(), true);
                            if (advanceResultInfo.isWin) {
                                AdvanceGameFinishedRecord.recordNow();
                            }
                        }
                        startBuild();
                    }

                });
        mCompositeSubscription.add(subscription);

        return mRootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void startBuild() {
        // Runs after setupInfo when a reply arrived, so the outcome then comes from the server
        // result.
        mIsSuccess = mAfterGameInfo.isWin;
        buildView();

        if (mIsSuccess) {
            // Both branches post a 2000 ms delayed sound on the UI thread and differ only in the
            // sound id.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getSoundManager(getContext()).playShort(26);
                }
            }, 2000L);
        } else {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getSoundManager(getContext()).playShort(27);
                }
            }, 2000L);
        }

    }


    private void initView(View rootView) {
        mResultTv = rootView.findViewById(R.id.result_tv);
        mHintBtn = rootView.findViewById(R.id.end_hint);
        mDaojuBtn = rootView.findViewById(R.id.daoju_btn);
        mHomeBtn = rootView.findViewById(R.id.home_btn);

        mSuccessView = rootView.findViewById(R.id.success_layout);
        mFailedView = rootView.findViewById(R.id.failed_layout);
        mFailedPaopao = rootView.findViewById(R.id.failed_paopao);
        mSuccessYueTv = rootView.findViewById(R.id.success_yue);

        mDaojuBtn.setOnClickListener(new DaojuClickListener(this));
        mHomeBtn.setOnClickListener(new HomeClickListener(this));
        mHintBtn.setOnClickListener(new HintClickListener(this));
        // The gashapon entrance is wired by id without a field, because nothing else in the
        // fragment touches it.
        rootView.findViewById(R.id.gashapon_entrance).setOnClickListener(new GashaponClickListener(this));
    }


    private void buildView() {
        // The result text is set before branching; the failed path may hide it again.
        mResultTv.setText(mAfterGameInfo.getResultString());

        if (mIsSuccess) {
            UsageUtil.recordAdvanceGame("key_base_game_result_success", "game_id", BaseGameManager.getInstance().getCurrentGameId());
            buildSuccessView();
        } else {
            buildFailedView();
        }
    }

    private void buildSuccessView() {
        mFailedView.setVisibility(View.GONE);
        mFailedPaopao.setVisibility(View.GONE);
        mSuccessView.setVisibility(View.VISIBLE);

        // In this text, offsets 3 to 7 cover "我的余额" and 10 to 13 cover "去提现", with exclusive ends;
        // if the wording changes, both ranges must move with it, or the wrong characters are
        // marked, or setSpan throws past the end.
        SpannableStringBuilder spanString = new SpannableStringBuilder("已存入我的余额，点击去提现");
        // Both spans tint their text and open CashHomeActivity.
        spanString.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View widget) {
                                   CashHomeActivity.start(getContext());
                               }

                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(Color.parseColor("#fde256"));
                               }
                           }, 3, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(Color.parseColor("#fde256"));
                               }

                               @Override
                               public void onClick(View widget) {
                                   CashHomeActivity.start(getContext());
                               }
                           }, 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mSuccessYueTv.setText(spanString);
        mSuccessYueTv.setClickable(true);
        // LinkMovementMethod is what routes touches to the ClickableSpans; a transparent highlight
        // hides the background a pressed span would otherwise show.
        mSuccessYueTv.setHighlightColor(Color.TRANSPARENT);
        mSuccessYueTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void buildFailedView() {
        mSuccessView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
        mFailedPaopao.setVisibility(View.VISIBLE);
        // The failed layout always shows this bubble text, whichever of the two cases below
        // applies.
        mFailedPaopao.setText("获得无敌喷枪*1");

        // When the info is not ready, the result text is hidden and a no_net event is logged;
        // otherwise a failed event is logged.
        if (!mAfterGameInfo.isReady()) {
            mResultTv.setVisibility(View.GONE);
            UsageUtil.recordAdvanceGame("key_base_game_result_no_net", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        } else {
            UsageUtil.recordAdvanceGame("key_base_game_result_failed", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        }
    }

}

/*
 * Runs the two-round new-player drawing challenge from its rule page and reports the outcome to a
 * NewChallengeCallback as an int. The begin button records a start time and calls startRound(1),
 * which asks the server through NewChallengeService whether an earlier challenge can be continued,
 * then either offers a continue dialog or attends a new one before opening
 * NewChallengeDrawActivity for the fashion card. onActivityResult reads the draw's extra_event and
 * either starts round 2 with the objects card or reports a result; finishing round 2 reports 1 and
 * records per-round times. A self-rescheduling ResourceCheckTask re-sets each card until both
 * report their resources ready.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.NewChallengeDrawActivity;
import com.daltedex.module_pixelpaint.view.ImageCardView;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.baseutil.DialogOnClickListener;
import com.game.matrix_pixelmoney.index.DebugConfig;
import com.game.matrix_pixelmoney.model.BooleanResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NewChallengeIndexFragment extends Fragment implements View.OnClickListener {

    // Static join point describing onClick, used by the auto-track aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Round 1 draws the fashion card's resource and round 2 the objects card's; both are disabled
     * once the challenge begins.
     */
    private ImageCardView fashionCard, objectsCard;

    /**
     * Set through newInstance; codes sent here are 1 (both rounds done), 2 (continue check
     * failed), 3 (user gave up) and 4 (attend refused or draw returned event 3).
     */
    NewChallengeCallback callback;

    /**
     * Holds the most recently scheduled check; each run that finds a card not ready replaces it
     * with a new task.
     */
    private ResourceCheckTask resourceCheckTask;
    /**
     * Kept so handleAttendResponse, which runs after the network calls return, launches the round
     * that was requested.
     */
    private int drawRound;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewChallengeIndexFragment.java", NewChallengeIndexFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.newchallenge.NewChallengeIndexFragment",
                        "android.view.View", "v", "", "void"), 139);
    }

    /**
     * The callback goes into a field rather than the arguments bundle, so only instances created
     * here have it.
     */
    public static NewChallengeIndexFragment newInstance(NewChallengeCallback callback) {
        NewChallengeIndexFragment fragment = new NewChallengeIndexFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_challenge_index_frag, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.begin_btn).setOnClickListener(this);

        TextView ruleTv = (TextView) view.findViewById(R.id.nc_index_rule_tv);
        // Colours the first occurrence of 0.01元 in the rule text orange; the span covers exactly
        // that substring's length.
        String content = ruleTv.getText().toString();
        int start = content.indexOf("0.01元");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA6400")), start, start + "0.01元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTv.setText(spannableStringBuilder);


        fashionCard = (ImageCardView) view.findViewById(R.id.image_1);
        // setId(String) is the card's own method, distinct from View.setId(int); ResourceCheckTask
        // calls it again with the same value while the card's resource is not ready.
        fashionCard.setSpaceDp(3);
        fashionCard.setId("Fashion_5");
        fashionCard.setOnClickListener(this);

        objectsCard = (ImageCardView) view.findViewById(R.id.image_2);
        objectsCard.setSpaceDp(3);
        objectsCard.setId("Objects_30");
        objectsCard.setOnClickListener(this);

        // Schedules the first readiness check with a 300 delay on UiThreadExecutor; each failed
        // check schedules the next with the same delay.
        startResourceCheck();

        StatRecorder.recordEvent("path_newready", "rule_page_show");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UiThreadExecutor.removeCallbacks(null);
    }

    private void startResourceCheck() {
        resourceCheckTask = new ResourceCheckTask();
        UiThreadExecutor.execute(resourceCheckTask, 300l);
    }

    /**
     * Each pass stops once both cards are ready; otherwise it re-sets the id of each card that is
     * not ready and schedules another pass through startResourceCheck, so checking repeats until
     * both succeed.
     */
    class ResourceCheckTask implements Runnable {

        @Override
        public void run() {
            TLog.i("pixelmoney", "check resource in");
            if (fashionCard.isResourceReady() && objectsCard.isResourceReady()) {
                TLog.i("pixelmoney", "check resource ok, return");
                return;
            }
            if (!fashionCard.isResourceReady()) {
                fashionCard.setId("Fashion_5");
            }
            if (!objectsCard.isResourceReady()) {
                objectsCard.setId("Objects_30");
            }
            startResourceCheck();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called from IndexFragmentClickClosure inside the aspect. Back finishes the host activity if
     * attached; begin stamps beginTime for reportCosts, disables both cards and starts round 1.
     * Any other clicked id, such as either card, does nothing.
     */
    static final void handleClick(NewChallengeIndexFragment fragment, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else if (id == R.id.begin_btn) {
            fragment.beginTime = System.currentTimeMillis();
            StatRecorder.recordEvent("path_newready", "begin_challenge_btn_click");
            fragment.fashionCard.setEnabled(false);
            fragment.objectsCard.setEnabled(false);
            fragment.startRound(1);
        }
    }

    // Click handling is routed through the auto-track aspect
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundOnClick(new IndexFragmentClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Round 1 first checks for a challenge to continue, else asks the server to attend and launches
     * the draw only on success; later rounds launch directly.
     */
    private void startRound(int round) {
        // Stored before the branch so the asynchronous attend path can read it later.
        drawRound = round;
        if (round == 1) {
            checkContinue();
        } else {
            launchDraw(drawRound);
        }


    }

    /**
     * Request code 125 marks round 1 and 126 round 2, and onActivityResult branches on them; any
     * round other than 1 uses the objects card.
     */
    private void launchDraw(int round) {
        if (round == 1) {
            NewChallengeDrawActivity.startForResult(this, fashionCard.getResourceId(), 1, 125);
        } else {
            NewChallengeDrawActivity.startForResult(this, objectsCard.getResourceId(), 2, 126);
        }
    }

    /**
     * An account that attended before and has not finished is asked whether to continue: continuing
     * opens the first round without attending again, giving up reports result 3. Otherwise it
     * attends; a failed check reports the error, result 2.
     */
    private void checkContinue() {
        NetHandler.createService(NewChallengeService.class).checkContinueNovice(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BooleanResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport error is reported the same way as a bad response, with
                        // result 2.
                        TLog.e("pixelmoney", "checkContinue onError: %s", throwable.getMessage());
                        callback.onChallengeResult(2);
                    }

                    @Override
                    public void onNext(BaseResponse<BooleanResult> response) {
                        // A null response, a result code other than 2000 or a missing result all
                        // report 2; res false means nothing to continue, so a new attendance is
                        // requested; res true shows the continue dialog.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            callback.onChallengeResult(2);
                        } else if (!response.result.res) {
                            attendChallenge();
                        } else {
                            NewChallengeContinueDialogFragment.newInstance(new DialogOnClickListener() {
                                @Override
                                public void onLeftClick() {
                                    callback.onChallengeResult(3);
                                }

                                @Override
                                public void onRightClick() {
                                    // Continuing skips attendChallenge and opens round 1 directly.
                                    launchDraw(1);
                                }
                            }).show(getFragmentManager(), "NewChallengeContinueDialogFragment");
                        }
                    }
                });
    }

    private void attendChallenge() {
        NetHandler.createService(NewChallengeService.class).attendNoviceChallenge(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BooleanResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TLog.e("pixelmoney", "notifyServerBegin onError: %s", throwable.getMessage());
                        throwable.printStackTrace();
                        // A network error only shows a toast; the callback is not invoked and the
                        // cards stay disabled.
                        ToastUtil.showMessageInCenter(getContext(), "请求服务器出错，请检查您的网络");
                    }

                    @Override
                    public void onNext(BaseResponse<BooleanResult> booleanResultBaseResponse) {
                        handleAttendResponse(booleanResultBaseResponse);
                    }
                });
    }

    private void handleAttendResponse(BaseResponse<BooleanResult> booleanResultBaseResponse) {
        // When the flag is set the response is overwritten to code 2000 with res true before the
        // check, so the draw always launches.
        if (DebugConfig.debugEnabled) {
            booleanResultBaseResponse.resultCode = 2000;
            booleanResultBaseResponse.result = new BooleanResult();
            booleanResultBaseResponse.result.res = true;
        }
        // All four conditions must hold to launch the round; otherwise a toast is shown and result
        // 4 is reported.
        if (booleanResultBaseResponse != null &&
                booleanResultBaseResponse.resultCode == 2000 &&
                booleanResultBaseResponse.result != null &&
                booleanResultBaseResponse.result.res
                ) {
            launchDraw(drawRound);
        } else {
            ToastUtil.showMessageInCenter(getContext(), "比赛恰好结束了，去其他赛场试试吧");
            callback.onChallengeResult(4);
        }

    }

    /**
     * Wall-clock milliseconds: beginTime from the begin click, firstDrawEnd when round 1 returns
     * event 1, secondDrawEnd when round 2 does; reportCosts turns the gaps into seconds.
     */
    private long beginTime, firstDrawEnd, secondDrawEnd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with an extra_event extra is handled; anything else, including event
        // values other than 1, 2 and 3, changes nothing. Event 2 reports 3, event 3 reports 4, and
        // event 1 either starts round 2 or, for request 126, reports 1 and the costs.
        if (requestCode == 125) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("extra_event")) {
                    // The default 2 applies only if extra_event is present but cannot be read as
                    // an int, and then counts as giving up.
                    int event = data.getIntExtra("extra_event", 2);
                    if (event == 2) {
                        callback.onChallengeResult(3);
                    } else if (event == 1) {
                        firstDrawEnd = System.currentTimeMillis();
                        StatRecorder.recordEvent("path_newready", "goto_draw_next");
                        // startRound(2) goes straight to launchDraw, so round 2 neither checks nor
                        // attends again.
                        startRound(2);
                    } else if (event == 3) {
                        callback.onChallengeResult(4);
                    }
                }
            }
        } else if (requestCode == 126) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("extra_event")) {
                    int event = data.getIntExtra("extra_event", 2);
                    if (event == 2) {
                        callback.onChallengeResult(3);
                    } else if (event == 1) {
                        secondDrawEnd = System.currentTimeMillis();
                        // The callback runs before reportCosts, so the cost statistic is recorded
                        // after the result is delivered.
                        callback.onChallengeResult(1);
                        reportCosts();
                    } else if (event == 3) {
                        callback.onChallengeResult(4);
                    }
                }
            }
        }
    }

    private void reportCosts() {
        Map<String, Object> atr = new HashMap<>();
        atr.put("event", "new_challenge_finish_cost");
        // Integer division truncates each gap to whole seconds: with firstDrawEnd 1500 ms and
        // secondDrawEnd 3000 ms after beginTime the costs are 1, 1 and 3, so all_cost can exceed
        // first_cost plus second_cost.
        atr.put("first_cost", (firstDrawEnd - beginTime) / 1000);
        atr.put("second_cost", (secondDrawEnd - firstDrawEnd) / 1000);
        atr.put("all_cost", (secondDrawEnd - beginTime) / 1000);
        StatRecorder.record("path_newready", atr);
    }
}

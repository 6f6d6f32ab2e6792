/*
 * Shows the user's cash balance and the ways into withdrawing it. onCreate wires the views and
 * registers a receiver for WithdrawConstants.CASH_CHANGED_ACTION, then calls fetchData. The
 * response is applied on the main thread by bindData, which stores propertyInfo for the withdraw
 * and risk clicks to read later. A timer runs from onResume to onPause and rotates FAQ prompts in
 * a TextSwitcher. Each click goes through AutoTrackAspect.aroundOnClick and ends in onViewClick,
 * which drops fast repeat clicks and dispatches by view id; onDestroy cancels requests and
 * unregisters the receiver.
 */
package com.game.baseutil.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.baseutil.withdraw.model.PropertyInfoResult;
import com.game.baseutil.withdraw.view.MsgDialogFragment;
import com.game.baseutil.withdraw.view.PropertyHistoryRecyclerView;
import com.game.baseutil.withdraw.view.RiskDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawHistoryActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class CashHomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance; onClick wraps it with
     * Factory.makeJP for each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    // Static join point describing the execution of onClick(View)
    private static void initClickJoinPoint() {
        Factory factory = new Factory("CashHomeActivity.java", CashHomeActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.CashHomeActivity", "android.view.View", "v",
                        "", "void"), 233);
    }

    /**
     * Prompts cycled through the banner. Even indices hold different FAQ topics and every odd
     * index holds the same question, so the banner alternates between a topic and that question.
     * There are 18 entries, and onTick wraps its counter with questions.length.
     */
    private static final String[] questions = new String[]{
            "满多少元可以提现？",
            "如何赚取更多奖金？",
            "提现多久到账？",
            "如何赚取更多奖金？",
            "每天提现次数有限制吗？",
            "如何赚取更多奖金？",
            "只能提现到支付宝吗？",
            "如何赚取更多奖金？",
            "如何查看提现是否到账？",
            "如何赚取更多奖金？",
            "如何查看提现失败的原因？",
            "如何赚取更多奖金？",
            "如何处理违规操作获得的奖励？",
            "如何赚取更多奖金？",
            "防作弊自动扣除奖金规则",
            "如何赚取更多奖金？",
            "零钱是否会被清零？",
            "如何赚取更多奖金？",
    };

    /**
     * Null until the first successful fetch. onViewClick checks it before withdrawing, and the
     * risk icon that reads it gets its listener only inside bindData, after this is set.
     */
    private PropertyInfoResult propertyInfo;

    /**
     * Next prompt to show. It starts at 1 because index 0 is set as the initial text. It keeps
     * rising across pauses and is reduced modulo questions.length only when read.
     */
    private int questionIndex;
    private Subscription timerSubscription;
    private TextView coinAmountText;
    private TextSwitcher broadcastSwitcher;
    private View withdrawButton;

    /**
     * Requires a logged-in account. Otherwise it shows a toast, starts login with the source tag
     * withdraw_home and returns without opening the screen. setFlags makes NEW_TASK the intent's
     * only flag, so any context can launch it.
     */
    public static void start(Context context) {
        if (!AccountUtil.isLogged()) {
            ToastUtil.showMessageInCenter(context, "登录后才能查看零钱", Toast.LENGTH_LONG);
            AccountUtil.login(context, "withdraw_home");
            return;
        }
        Intent intent = new Intent(context, CashHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.cash_home_activity);
        initViews();
        fetchData();
        StatRecorder.recordEvent("path_payment", "cash_home_page_show");
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.history_btn).setOnClickListener(this);
        withdrawButton = findViewById(R.id.withdraw_btn);
        withdrawButton.setOnClickListener(this);

        coinAmountText = findViewById(R.id.coin_amount_tv);

        questionIndex = 1;
        broadcastSwitcher = findViewById(R.id.question_broadcash);
        broadcastSwitcher.setOnClickListener(this);

        // The switcher calls this factory to build the two TextViews it alternates between on each
        // setText. setFactory has to run before the first setText below, which needs those
        // children.
        broadcastSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getHostContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                textView.setLayoutParams(lp);
                return textView;
            }
        });
        broadcastSwitcher.setText("新手必看：" + questions[0]);


        findViewById(R.id.question_signal).setOnClickListener(this);

        findViewById(R.id.cash_more).setOnClickListener(this);

        // Registered here and unregistered in onDestroy; each cash-changed broadcast refetches the
        // balance and reloads the history list.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WithdrawConstants.CASH_CHANGED_ACTION);
        registerReceiver(receiver, intentFilter);

    }

    /**
     * Runs on the main thread from the fetch subscriber. The risk icon is shown and made clickable
     * only when riskLevel is positive.
     */
    private void bindData(PropertyInfoResult info) {
        propertyInfo = info;
        coinAmountText.setText(MoneyFormatter.formatCents(info.cash));

        // 显示提现风险
        if (info.riskLevel > 0) {
            View riskIcon = findViewById(R.id.risk_iv);
            riskIcon.setVisibility(View.VISIBLE);
            riskIcon.setOnClickListener(this);
        }

        // Enabled only when cash is at least 2, in the same units that formatCents formats; for
        // example, 1 leaves the button disabled. limitAmount only feeds the preference and the
        // hint below.
        if (info.cash >= 2) {
            withdrawButton.setEnabled(true);
        } else {
            withdrawButton.setEnabled(false);
        }

        // Stores limitAmount under key_daily_withdraw_limit_cash_min before the hint text is
        // formatted from the same value.
        PrefUtil.setKey("key_daily_withdraw_limit_cash_min", propertyInfo.limitAmount);

        TextView limitHintTV = findViewById(R.id.limit_hint_tv);
        limitHintTV.setText(String.format("提现金额不能低于%s元", MoneyFormatter.formatCents(propertyInfo.limitAmount)));
    }

    /**
     * Each fetchData call adds its subscription here, so onDestroy can cancel any request still
     * pending. clear() unsubscribes them and leaves the container usable.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Requests the account's property info with the auth token. The result is observed on the main
     * thread so that bindResponse can touch views. Called from onCreate and again on each
     * cash-changed broadcast.
     */
    private void fetchData() {
        Subscription subscription = NetHandler.createService(WithdrawApi.class)
                .getBasicInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PropertyInfoResult>>() {
                    @Override
                    public void onNext(BaseResponse<PropertyInfoResult> response) {
                        bindResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.i("withdraw", "CashHomeActivity fetchData onError: %s", e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void bindResponse(BaseResponse<PropertyInfoResult> response) {
                        // Success needs a non-null response, resultCode 2000 and a non-null
                        // result. Anything else, such as code 2000 with a null result, shows a
                        // retry toast and leaves the screen as it was.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            TLog.i("withdraw", "fetchData: %s", response.result);
                            BaseUtil.isDebugMode();
                            bindData(response.result);
                        } else {
                            TLog.i("withdraw", "CashHomeActivity fetchData error");
                            ToastUtil.showMessageInCenter(getHostContext(), "获取零钱信息失败，请稍候重试");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    // Click handling body, run through the closure created in onClick
    static final void handleClick(CashHomeActivity owner, View v, JoinPoint joinPoint) {
        owner.onViewClick(v);
    }

    // Routes the click through the auto-track aspect, which then runs handleClick
    @Override
    public void onClick(View v) {
        AutoTrackAspect.aspectOf().aroundOnClick(new CashHomeClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        // The throttle check comes before the id dispatch, so it also applies to back and history
        // clicks.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.withdraw_btn) {
            // propertyInfo stays null until a fetch succeeds, so a tap before then, or after a
            // failed fetch, only shows a toast.
            if (propertyInfo == null) {
                ToastUtil.showMessageInCenter(getHostContext(), "获取零钱信息失败，请稍候重试再提现");
                return;
            }
            StatRecorder.recordEvent("path_payment", "withdraw_button_click");
            // When the server forbids withdrawal, its reason is shown in a dialog, with a fallback
            // text when the reason is null or empty. The same text is recorded with the stat
            // event.
            if (!propertyInfo.canWithdraw) {
                String reason = propertyInfo.reason;
                if (TextUtils.isEmpty(reason)) {
                    reason = "提现后台未知错误，请稍后再试试";
                }
                showWithdrawLimitDialog(reason);

                Map<String, Object> map = new HashMap<>();
                map.put("event", "withdraw_limit_dialog_show");
                map.put("reason", reason);
                StatRecorder.record("path_payment", map);
            } else {
                // Passes the fetched cash value to WithdrawActivity as its amount extra.
                WithdrawActivity.start(getHostContext(), propertyInfo.cash);
            }
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.history_btn) {
            StatRecorder.recordEvent("path_payment", "cash_page_withdraw_history_button_click");
            WithdrawHistoryActivity.start(getHostContext());
        } else if (id == R.id.risk_iv) {
            // propertyInfo is non-null here, because the risk icon only receives this listener
            // inside bindData.
            showRiskDialog(propertyInfo.riskHint);
        } else if (id == R.id.question_broadcash) {
            // Both question views open the same screen; they differ only in the recorded event
            // name.
            StatRecorder.recordEvent("path_payment", "question_broadcast_click");
            WithdrawQuestionActivity.start(getHostContext());
        } else if (id == R.id.question_signal) {
            StatRecorder.recordEvent("path_payment", "common_question_click");
            WithdrawQuestionActivity.start(getHostContext());
        } else if (id == R.id.cash_more) {
            StatRecorder.recordEvent("path_payment", "cash_more_history_click");
            CashHistoryActivity.start(getHostContext());
        }
    }

    /**
     * Adds the dialog fragment through a plain transaction. commitAllowingStateLoss commits even
     * after the activity state is saved, though the dialog may then not be restored.
     */
    private void showWithdrawLimitDialog(String reason) {
        Bundle params = new Bundle();
        params.putString("extra_sub_title", reason);
        MsgDialogFragment msgDialog = MsgDialogFragment.newInstance("cash_already_withdraw", params);
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(msgDialog, "cash_already_withdraw")
                    .commitAllowingStateLoss();
        }
    }

    private void showRiskDialog(String riskHint) {
        RiskDialogFragment msgDialog = RiskDialogFragment.newInstance(riskHint);
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(msgDialog, "risk_hint_dlg")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatRecorder.recordEvent("path_payment", "cash_home_page_back_click");
    }

    /**
     * Ignores null intents and other actions. On CASH_CHANGED_ACTION it refetches the balance and
     * reloads the PropertyHistoryRecyclerView found by id.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(WithdrawConstants.CASH_CHANGED_ACTION, action)) {
                fetchData();
                PropertyHistoryRecyclerView recyclerView = findViewById(R.id.recycler);
                recyclerView.reload();
            }
        }
    };

    private Context getHostContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.clear();
        }

        if (receiver != null) {
            try {
                // unregisterReceiver throws when the receiver is not registered; every exception
                // is swallowed so that destruction completes.
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The rotation timer runs only while the activity is resumed, and onPause stops it.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    private void startTimer() {
        // Stopping first means a repeated start leaves only one timer running.
        stopTimer();
        // Emits after 2 seconds, then every 3 seconds. The emitted value is ignored in favour of
        // questionIndex, so rotation resumes where it stopped after a pause.
        timerSubscription = Observable.interval(2, 3, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long aLong) {
                        // Post-increment, then wrap. Starting fresh, the first tick shows index 1
                        // and the eighteenth shows index 0, since 18 % 18 is 0.
                        int index = questionIndex++ % questions.length;
                        TLog.i("withdraw", "timer %s", index);
                        broadcastSwitcher.setText("新手必看：" + questions[index]);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // An error ends the subscription without notice; rotation restarts only on the
                    // next onResume.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void stopTimer() {
        // Does nothing when no timer exists or the timer is already unsubscribed.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }
}

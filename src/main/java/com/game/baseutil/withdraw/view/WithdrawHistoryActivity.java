/*
 * Screen that loads the withdrawal history once, using the account's auth token, and shows one of
 * three fragments in fragment_container: the history list, a no-data page or an error page.
 * onCreate sets the layout and title bar, then loadHistory sends the request and handles the reply
 * on the main thread. The request subscription is held in a CompositeSubscription that onDestroy
 * unsubscribes. Back-button clicks go through the auto-track aspect, which reaches onBackClick by
 * way of WithdrawHistoryClickInvoker.
 */
package com.game.baseutil.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.listener.RetryListener;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.pages.fragments.ErrorFragment;
import com.game.baseutil.pages.fragments.NoDataFragment;
import com.game.baseutil.withdraw.WithdrawApi;
import com.game.baseutil.withdraw.model.WithdrawHistoryResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    // Static join point part describing onClick, handed to the auto-track aspect
    private static JoinPoint.StaticPart clickStaticPart = null;

    /**
     * Collects the request subscription so onDestroy can cancel it, which keeps a reply from
     * placing fragments on a destroyed activity.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    static {
        initStaticParts();
    }

    /**
     * Runs once from the static initializer, so clickStaticPart is set before any onClick builds a
     * join point from it.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("WithdrawHistoryActivity.java", WithdrawHistoryActivity.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.view.WithdrawHistoryActivity",
                        "android.view.View", "view", "", "void"), 117);
    }

    public static final void start(Context context) {
        Intent intent = new Intent(context, WithdrawHistoryActivity.class);
        // Activities can start activities as they are; any other context, services included, gets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from outside an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarWhite(this);
        // The layout must be set before initViews and loadHistory, which look up func_bar and
        // place fragments into fragment_container.
        setContentView(R.layout.withdraw_frag_base);
        initViews();
        loadHistory();
        StatRecorder.recordEvent("path_payment", "withdraw_history_page_show");
    }

    private void initViews() {
        View root = findViewById(R.id.func_bar);
        // The function bar is made visible here, and its back button reports clicks to this
        // activity's onClick.
        root.setVisibility(View.VISIBLE);
        root.findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView titleView = root.findViewById(R.id.func_bar_title);
        titleView.setText("提现记录");
    }

    // Click handling is routed through the auto-track aspect, which then runs onBackClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The state order (activity, view, join point) must match the casts in
        // WithdrawHistoryClickInvoker.run.
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new WithdrawHistoryClickInvoker(state).linkClosureAndJoinPoint(69648));
    }

    private void showNoData() {
        NoDataFragment fragment = NoDataFragment.newInstance(getClass().getSimpleName(), "暂无提现记录", R.drawable.withdraw_history_no_data);
        PageNavigator.showFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
    }

    private void showError() {
        ErrorFragment fragment = ErrorFragment.newInstance(getClass().getSimpleName(), new RetryListener() {
            @Override
            public void retry() {

            }
        });
        PageNavigator.showFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
    }

    private void loadHistory() {
        WithdrawApi service = NetHandler.createService(WithdrawApi.class);
        // Results are observed on the main thread because the callbacks commit fragment
        // transactions.
        Subscription subscription = service.getWithdrawHistory(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawHistoryResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error signalled by the stream ends in the error page after the stack
                        // trace is printed.
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawHistoryResult> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<WithdrawHistoryResult> response) {
                        // A null response or any result code other than 2000 shows the error page.
                        // A 2000 reply with a null result, a null cell list or zero cells shows
                        // the no-data page, and only a non-empty list opens
                        // WithdrawHistoryFragment. Example: code 2000 with 3 cells shows the list.
                        if (response == null || response.resultCode != 2000) {
                            showError();
                        } else {
                            if (response.result == null || response.result.mCells == null || response.result.mCells.size() == 0) {
                                showNoData();
                            } else {
                                WithdrawHistoryFragment fragment = WithdrawHistoryFragment.newInstance(response.result);
                                PageNavigator.showFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before the superclass teardown stops a late reply from reaching
        // handleResponse.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Only the func_bar_back view finishes the activity, and clicks from any other view are
     * ignored; the join point is not used here.
     */
    static final void onBackClick(WithdrawHistoryActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.func_bar_back) {
            activity.finish();
        }
    }
}

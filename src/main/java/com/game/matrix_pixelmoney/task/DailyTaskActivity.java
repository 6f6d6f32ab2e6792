/*
 * Screen that lists daily tasks. onCreate builds a fixed list of five TaskItem objects. Each
 * onResume has the items update their progress off the main thread, then requests home-page info
 * and sign-in info and passes successful results to every item through syncData. Each item turns
 * itself into a TaskInfo for the adapter, and any change an item reports through
 * TaskChangeListener rebuilds the adapter's list. Back and cash clicks pass through the auto-track
 * aspect before handleClick runs them, and a tapped row's TaskInfo.type picks which item's
 * performClick runs.
 */
package com.game.matrix_pixelmoney.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.withdraw.CashHomeActivity;
import com.game.baseutil.withdraw.MoneyFormatter;
import com.game.matrix_pixelmoney.index.IndexApi;
import com.game.matrix_pixelmoney.index.model.IndexInfoResult;
import com.game.matrix_pixelmoney.index.model.SignInfo;
import com.game.matrix_pixelmoney.task.model.AdvanceTaskItem;
import com.game.matrix_pixelmoney.task.model.BaseGameTaskItem;
import com.game.matrix_pixelmoney.task.model.LuckyWheelTaskItem;
import com.game.matrix_pixelmoney.task.model.RankTaskItem;
import com.game.matrix_pixelmoney.task.model.SignTaskItem;
import com.game.matrix_pixelmoney.task.model.TaskInfo;
import com.game.matrix_pixelmoney.task.model.TaskItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class DailyTaskActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every onClick to make that click's join
     * point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private RecyclerView recyclerView;
    private TaskAdapter adapter;
    /**
     * An item's position in this list has to equal the type it was built with, because row clicks
     * index the list by TaskInfo.type.
     */
    private List<TaskItem> tasks;
    private CompositeSubscription subscriptions;

    /**
     * Looks the item up by info.type, not by adapter position. This keeps clicks correct even when
     * refreshAdapter skips items whose prepareInfo returned null.
     */
    private TaskAdapter.OnItemClickListener itemClickListener = new TaskAdapter.OnItemClickListener() {
        @Override
        public void onClick(TaskInfo info) {
            TLog.i("task", "task click: %s, %s", info.type, info.title);
            tasks.get(info.type).performClick();
        }
    };

    /**
     * Any single item change rebuilds the whole adapter list from all items.
     */
    private TaskItem.TaskChangeListener taskListener = new TaskItem.TaskChangeListener() {
        @Override
        public void onTaskChanged(TaskInfo info) {
            refreshAdapter();
        }
    };
    private TextView cashView;

    static {
        // Runs at class load, so onClickStaticPart is set before any click can reach onClick.
        initJoinPoints();
    }

    // Join point describing onClick, handed to the auto-track aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("DailyTaskActivity.java", DailyTaskActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.task.DailyTaskActivity", "android.view.View", "v", "",
                        "void"), 110);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context, such as
     * an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DailyTaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.daily_task_activity);
        initViews();
        // Must exist before onResume, whose refresh and fetch calls add their subscriptions to it.
        subscriptions = new CompositeSubscription();
        StatRecorder.recordEvent("path_task", "daily_task_home_page_show");

        // The adapter was created in initViews with no data and reports 0 rows until
        // refreshAdapter first runs.
        tasks = new ArrayList<>();

        //顺序决定了列表显示的顺序， TaskItem::type 决定了列表的跳转
        tasks.add(new SignTaskItem(this, taskListener, 0));
        // Types 0 to 4 match the list indices 0 to 4, as itemClickListener requires.
        tasks.add(new LuckyWheelTaskItem(this, taskListener, 1));
        tasks.add(new BaseGameTaskItem(this, taskListener, 2));
        tasks.add(new AdvanceTaskItem(this, taskListener, 3));
        tasks.add(new RankTaskItem(this, taskListener, 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, it recomputes local progress and then requests fresh
        // server data. Each of the three paths can end in an adapter refresh: refreshTasks
        // directly, and the fetches through syncData.
        refreshTasks();
        fetchIndexInfo();
        fetchSignInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the subscriptions stops any pending request callbacks from touching views after
        // destruction. adapter.release stops the per-row countdown timers.
        if (subscriptions != null)
            subscriptions.clear();
        if (adapter != null)
            adapter.release();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);

        cashView = findViewById(R.id.cash_tv);
        cashView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A spacing of 0 removes the extra top gap above the first row. Each row still gets the
        // decoration's 10 dp bottom gap.
        recyclerView.addItemDecoration(new TaskSpacingDecoration(0));

        adapter = new TaskAdapter(getActivityContext(), itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reached only through DailyTaskClickClosure.run once the aspect lets the click proceed. Taps
     * that ClickUtils flags as too fast are dropped before the view id is checked.
     */
    static final void handleClick(DailyTaskActivity activity, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            activity.finish();
            StatRecorder.recordEvent("path_task", "daily_task_back_btn_click");
        } else if (id ==R.id.cash_tv){
            CashHomeActivity.start(activity.getActivityContext());
        }
    }

    // Click handling runs through the auto-track aspect
    @Override
    public void onClick(View v) {
        // The join point records this activity and the clicked view. The closure carries activity,
        // view and join point in that order, and its run method calls handleClick. The click only
        // takes effect if aroundViewClick calls proceed on the closure.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundViewClick(new DailyTaskClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    /**
     * Success means a non-null response with resultCode 2000 and a non-null result. Every other
     * outcome, including an error, goes to updateCash(null).
     */
    public void fetchIndexInfo() {
        Subscription subscription = NetHandler.createService(IndexApi.class).fetchHomePageInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<IndexInfoResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e("task", "fetchData onError: %s", e.getMessage());
                        e.printStackTrace();
                        updateCash(null);
                    }

                    @Override
                    public void onNext(BaseResponse<IndexInfoResult> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            updateCash(response.result);
                        } else {
                            updateCash(null);
                        }
                    }
                });
        // Kept in the composite so onDestroy can cancel a request that is still pending.
        subscriptions.add(subscription);
    }

    /**
     * On success, the same SignInfo is handed to every task item in list order. Errors and
     * unsuccessful responses leave the items as they are.
     */
    public void fetchSignInfo() {
        NetHandler.createService(IndexApi.class).fetchSignInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SignInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.getMessage();
                    }

                    @Override
                    public void onNext(BaseResponse<SignInfo> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            SignInfo info = response.result;
                            for (TaskItem taskItem : tasks) {
                                taskItem.syncData(info);
                            }
                        }
                    }
                });
    }

    /**
     * The cash value is taken as cents and formatted by MoneyFormatter. A missing result or
     * missing userInfo shows "?". Items are synced only when a result exists, even if it has no
     * userInfo.
     */
    private void updateCash(IndexInfoResult result) {
        if (result != null && result.userInfo != null) {
            cashView.setText(MoneyFormatter.formatCents(result.userInfo.cash));
        } else {
            cashView.setText("?");
        }

        if (result != null) {
            for (TaskItem taskItem : tasks) {
                taskItem.syncData(result);
            }
        }
    }

    /**
     * Observable.just(1) only serves as a trigger. The map step runs updateProgress for every item
     * on the postui scheduler, and the single emission then reaches refreshAdapter on the main
     * thread.
     */
    private void refreshTasks() {
        Subscription subscription = Observable.just(1).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return updateAll(integer);
            }

            public Integer updateAll(Integer integer) {
                for (TaskItem taskItem : tasks) {
                    taskItem.updateProgress();
                }
                // The emitted value carries no information; onNext ignores it and only the
                // emission matters.
                return null;
            }
        }).subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer tasks) {
                        onRefreshed(tasks);
                    }

                    public void onRefreshed(Integer tasks) {
                        refreshAdapter();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Builds TaskInfo objects in list order, so the rows appear in the order the items were added
     * in onCreate. An item returning null is left out of the list entirely.
     */
    private void refreshAdapter() {
        List<TaskInfo> infos = new ArrayList<>();

        for (TaskItem task : tasks) {
            TaskInfo taskInfo = task.prepareInfo();
            if (taskInfo == null)
                continue;
            infos.add(taskInfo);
        }

        adapter.setTasks(infos);
    }

    private Context getActivityContext() {
        return this;
    }
}

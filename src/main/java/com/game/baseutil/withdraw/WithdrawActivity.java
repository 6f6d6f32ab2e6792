/*
 * Hosts the withdraw form. start checks login and passes the amount as an intent extra; onCreate
 * reads it back and shows a WithdrawFragment built from it in the fragment container. The activity
 * itself only owns the title bar: its back button finishes the activity and its right-hand label
 * opens the withdraw history. Clicks go through AutoTrackAspect.aroundOnClick before they reach
 * onViewClick.
 */
package com.game.baseutil.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.withdraw.view.WithdrawFragment;
import com.game.baseutil.withdraw.view.WithdrawHistoryActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

public class WithdrawActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once in the static initializer and wrapped by Factory.makeJP on each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    // Static join point describing the execution of onClick(View)
    private static void initClickJoinPoint() {
        Factory factory = new Factory("WithdrawActivity.java", WithdrawActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.WithdrawActivity", "android.view.View", "v",
                        "", "void"), 88);
    }
    private static final String tag = WithdrawActivity.class.getSimpleName();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * CashHomeActivity passes its fetched cash value as totalAmount. Without a login, this method
     * shows a toast, starts login with the source tag withdraw and returns without launching.
     */
    public static final void start(Context context, int totalAmount) {
        if (!AccountUtil.isLogged()) {
            ToastUtil.showMessageInCenter(context, "登录后才能提现", Toast.LENGTH_LONG);
            AccountUtil.login(context, "withdraw");
            return;
        }
        Intent intent = new Intent(context, WithdrawActivity.class);
        // NEW_TASK is added for every context outside an Activity, services included. Activity
        // launches stay in the caller's task so that back returns there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_amount", totalAmount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarWhite(this);
        // Keeps the soft keyboard hidden when the window gains focus, so it does not open on
        // entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.withdraw_frag_base);
        initFuncBar();
        // Falls back to 0 when the extra is missing, for example when the activity is started
        // without going through start.
        int amount = getIntent().getIntExtra("extra_amount", 0);
        // The fragment receives the amount through newInstance, so the fragment, not this
        // activity, works with the value.
        PageNavigator.showFragment(getSupportFragmentManager(), R.id.fragment_container, WithdrawFragment.newInstance(amount));

        StatRecorder.recordEvent("path_payment", "withdraw_page_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    /**
     * func_bar is made visible here, and its right-hand label becomes the entry to the withdraw
     * history.
     */
    private void initFuncBar() {
        View funcBar = findViewById(R.id.func_bar);
        funcBar.setVisibility(View.VISIBLE);
        funcBar.findViewById(R.id.func_bar_back).setOnClickListener(this);

        TextView right = funcBar.findViewById(R.id.func_bar_right);
        right.setText("提现记录");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);

        TextView titleTV = funcBar.findViewById(R.id.func_bar_title);
        titleTV.setText("零钱提现");

    }

    // Click handling body, run through the closure created in onClick
    static final void handleClick(WithdrawActivity owner, View v, JoinPoint joinPoint) {
        owner.onViewClick(v);
    }

    // Routes the click through the auto-track aspect, which then runs handleClick
    @Override
    public void onClick(View v) {
        AutoTrackAspect.aspectOf().aroundOnClick(new WithdrawClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Ids other than back and the right-hand label are ignored. There is no fast-click check here,
     * unlike CashHomeActivity.
     */
    private void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.func_bar_back) {
            finish();
        } else if (id == R.id.func_bar_right) {
            StatRecorder.recordEvent("path_payment", "withdraw_page_history_button_click");
            WithdrawHistoryActivity.start(this);
        }
    }
}

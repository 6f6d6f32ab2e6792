/*
 * Shows a static FAQ screen whose one dynamic line states the minimum withdrawable cash, read from
 * preferences and formatted by MoneyFormatter.formatCents. start launches it with a new-task flag.
 * Clicks run through the auto-track aspect via WithdrawQuestionClickClosure into handleClick,
 * where only the back button acts.
 */
package com.game.baseutil.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WithdrawQuestionActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once in the static initializer; each onClick wraps it into a join point for that
     * click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    // Static join point describing the execution of onClick(View)
    private static void initClickJoinPoint() {
        Factory factory = new Factory("WithdrawQuestionActivity.java", WithdrawQuestionActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.WithdrawQuestionActivity", "android.view.View", "view",
                        "", "void"), 37);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawQuestionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
        // context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarWhite(this);
        setContentView(R.layout.withdraw_question_activity);
        // The limit line below treats the stored value as cents, so a stored 500 reads as 5.00 in
        // the hint.
        findViewById(R.id.func_bar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.func_bar_title)).setText("常见问题");

        ((TextView)findViewById(R.id.limit_hint_tv)).setText(String.format("零钱满%s元可以提现，提现门槛规则会根据特殊情况随时修改。", MoneyFormatter.formatCents(PrefUtil.getKeyInt("key_daily_withdraw_limit_cash_min", 2))));
    }

    // Click handling body, run through the closure created in onClick
    static final void handleClick(WithdrawQuestionActivity activity, View view, JoinPoint joinPoint) {
        // Only the back button is handled and other ids fall through. Unlike the Alipay edit
        // screen, there is no fast-click check here.
        if (view.getId() == R.id.func_bar_back) {
            activity.finish();
        }
    }

    // Routes the click through the auto-track aspect, which then runs handleClick
    @Override
    public void onClick(View view) {
        // The array order of activity, view, then join point matches the casts in
        // WithdrawQuestionClickClosure.run.
        AutoTrackAspect.aspectOf().aroundOnClick(new WithdrawQuestionClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }
}

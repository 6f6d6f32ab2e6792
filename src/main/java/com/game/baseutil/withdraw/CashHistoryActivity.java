/*
 * Sets up a screen from the withdraw_cash_history layout with a white status bar, a fixed title
 * and a back button. The back button's listener is this activity, so a click runs onClick, which
 * hands a closure to AutoTrackAspect.aroundOnClick. That closure runs handleClick, which calls
 * onViewClick, where the back button finishes the activity. The static join point is built when
 * the class loads, so it exists before any click.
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
import com.daltedex.dialer.base.ui.StatusBarUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CashHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once and shared by every instance; onClick passes it to Factory.makeJP to create the
     * join point for each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        // Runs once at class load, so clickJoinPoint is set before the first onClick can read it.
        initClickJoinPoint();
    }

    // Static join point describing the execution of onClick(View)
    private static void initClickJoinPoint() {
        Factory factory = new Factory("CashHistoryActivity.java", CashHistoryActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.baseutil.withdraw.CashHistoryActivity", "android.view.View", "v",
                        "", "void"), 42);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK in every case, so a non-Activity context can start it; unlike
     * CashHomeActivity.start, there is no login check.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CashHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarWhite(this);
        setContentView(R.layout.withdraw_cash_history);
        findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView title = findViewById(R.id.func_bar_title);
        title.setText("零钱明细");


    }

    // Click handling body, run through the closure created in onClick
    static final void handleClick(CashHistoryActivity owner, View v, JoinPoint joinPoint) {
        owner.onViewClick(v);
    }

    // Routes the click through the auto-track aspect, which then runs handleClick
    @Override
    public void onClick(View v) {
        AutoTrackAspect.aspectOf().aroundOnClick(new CashHistoryClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only the back button is handled; a click on any other view id does nothing.
     */
    private void onViewClick(View v) {
        if (v.getId() == R.id.func_bar_back) {
            finish();
        }

    }


}

/*
 * Handles a click on the lottery screen that opens LotteryExchangeActivity. The click is wrapped
 * in a join point from the static part made at class load, then passed as a closure to
 * AutoTrackAspect.aroundViewClick. The closure's run calls onClick_aroundBody0, which records the
 * lottery_activity_exchange stat with the value 1 and starts the activity.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivityClosure15 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure15.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$15","android.view.View","v","","void"),979);
    }

    final LotteryActivity lotteryActivity;

    LotteryActivityClosure15(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure15 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH,"lottery_activity_exchange",1);
        // No extras are added here, unlike LotteryActivityClosure11, which opens the same activity
        // with exchanged set to 1.
        Intent intent = new Intent(listener.lotteryActivity, LotteryExchangeActivity.class);
        listener.lotteryActivity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure15.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // LotteryActivityClosure15OnClickClosure reads these by index, so this order must not
        // change.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure15OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

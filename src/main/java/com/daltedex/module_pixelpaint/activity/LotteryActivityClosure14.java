/*
 * Handles a click on the lottery screen that shows the rules dialog. onClick creates a join point
 * from the static part built at class load and passes a closure to
 * AutoTrackAspect.aroundViewClick. The closure's run calls onClick_aroundBody0, which records the
 * lottery_activity_rule stat with the value 1 and then shows a LotteryRuleDialog for the stored
 * activity.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class LotteryActivityClosure14 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure14.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$14","android.view.View","v","","void"),968);
    }

    final LotteryActivity lotteryActivity;

    LotteryActivityClosure14(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure14 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH,"lottery_activity_rule",1);
        // A new dialog is built from the activity on every click; no instance is kept between
        // clicks.
        new LotteryRuleDialog(listener.lotteryActivity).show();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure14.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // Order listener, view, join point is relied on by the casts in
        // LotteryActivityClosure14OnClickClosure.run.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure14OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

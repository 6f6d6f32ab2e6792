/*
 * Handles a click that closes the lottery screen. The click goes through
 * AutoTrackAspect.aroundViewClick inside a closure, and the closure's run calls
 * onClick_aroundBody0, which calls finish on the stored LotteryActivity. The static join point
 * part is made once when the class loads and is reused for each click.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class LotteryActivityClosure13 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure13.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$13","android.view.View","v","","void"),961);
    }

    final LotteryActivity lotteryActivity;

    LotteryActivityClosure13(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure13 listener, View view, JoinPoint joinPoint) {
        // Unlike the other lottery click bodies, this one records no stat before acting.
        listener.lotteryActivity.finish();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure13.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // Slot order must match the casts in LotteryActivityClosure13OnClickClosure.run.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure13OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

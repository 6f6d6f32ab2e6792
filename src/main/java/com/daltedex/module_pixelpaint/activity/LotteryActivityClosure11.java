/*
 * Handles a click on the lottery screen that opens LotteryExchangeActivity with the extra
 * exchanged set to 1. onClick builds a join point from the static part prepared at class load. It
 * then hands AutoTrackAspect.aroundViewClick a closure over the listener, view and join point. The
 * closure's run calls onClick_aroundBody0, which records the lottery_activity_hasexchange_click
 * stat with the value 1 and then starts the activity.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivityClosure11 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure11.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$11","android.view.View","v","","void"),910);
    }

    final LotteryActivity lotteryActivity;

    LotteryActivityClosure11(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure11 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH,"lottery_activity_hasexchange_click",1);
        Intent intent = new Intent(listener.lotteryActivity, LotteryExchangeActivity.class);
        // This extra is the only thing that sets this launch apart from LotteryActivityClosure15,
        // which opens the same activity with no extras.
        intent.putExtra("exchanged",1);
        listener.lotteryActivity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure11.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // LotteryActivityClosure11OnClickClosure casts these by index, so the order listener,
        // view, join point must be kept.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure11OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

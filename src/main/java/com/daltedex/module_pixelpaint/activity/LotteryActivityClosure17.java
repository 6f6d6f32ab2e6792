/*
 * Handles the watch-video click on the lottery screen. The click goes through
 * AutoTrackAspect.aroundViewClick inside a closure whose run calls onClick_aroundBody0. That body
 * records a lottery_activity_work_complete stat tagged with the video button's current label, then
 * calls showVideoAd on the stored activity with the clicked view. The static join point part is
 * made once at class load.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivityClosure17 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure17.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$17","android.view.View","v","","void"),1013);
    }

    final LotteryActivity lotteryActivity;

    LotteryActivityClosure17(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure17 listener, View view, JoinPoint joinPoint) {
        // The stat value joins WatchVideo_ with the button text as it reads now; for example, a
        // label of 2/5 gives WatchVideo_2/5.
        StatRecorder.record(StatConst.MATRIX_PATH,"lottery_activity_work_complete","WatchVideo_"+listener.lotteryActivity.btnWatchVideoExTicket.getText());
        // The stat is recorded before the video ad is requested, so it is written whatever
        // showVideoAd does next.
        listener.lotteryActivity.showVideoAd(view);
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure17.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // LotteryActivityClosure17OnClickClosure casts these by index, so the order listener,
        // view, join point must stay.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure17OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

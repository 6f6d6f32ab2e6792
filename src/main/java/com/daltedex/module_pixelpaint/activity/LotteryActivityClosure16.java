/*
 * Handles the check-in click on the lottery screen. The click passes through
 * AutoTrackAspect.aroundViewClick inside a closure whose run calls onClick_aroundBody0. That body
 * records a lottery_activity_work_complete stat with the value CheckIn and shows a new
 * CheckinDialog marked as being in the lottery. It also registers a CheckinDialogCloseListener,
 * which updates this screen when the dialog closes.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.CheckinDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivityClosure16 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure16.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$16","android.view.View","v","","void"),990);
    }

    final LotteryActivity lotteryActivity;

    LotteryActivityClosure16(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure16 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH,"lottery_activity_work_complete","CheckIn");
        CheckinDialog checkinDialog = new CheckinDialog(listener.lotteryActivity);
        // The flag is set before show, so the dialog already knows it was opened from the lottery
        // screen when it appears.
        checkinDialog.setIsInLottery(true);
        // Passing this listener lets CheckinDialogCloseListener reach lotteryActivity, so after a
        // true close it can refresh the wheel button and disable the check-in button.
        checkinDialog.setDialogCloseListener(new CheckinDialogCloseListener(listener));
        checkinDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure16.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // Slot order must match the casts in LotteryActivityClosure16OnClickClosure.run.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure16OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

/*
 * Handles clicks on OldAutoDrawDialog's go button through the AutoTrackAspect around-advice.
 * onClick wraps the listener, the view and a join point built from the class-initialized static
 * part into a GoClickClosure for onClickAround. When that closure runs, handleClick starts the
 * reward video, may notify the dialog's CloseAdListener, and records a click statistic.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final OldAutoDrawDialog dialog;

    GoClickListener(OldAutoDrawDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // This order must match the casts in GoClickClosure.run.
        Object[] args = {this, view, joinPoint};
        aspect.onClickAround(new GoClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(GoClickListener inst, View v, JoinPoint joinPoint) {
        if (inst.dialog.adHelper != null) {
            inst.dialog.adHelper.startRewardAD(inst.dialog.mGoButton, null);
        }

        // 未达到临界视频次数时通知监听器
        if (!inst.dialog.checkVideoCount()) {
            if(inst.dialog.mAdListener != null) {
                inst.dialog.mAdListener.onShow();
            }
        }

        // Recorded on every click and tagged with the dialog's speed, even when no ad helper
        // exists or the video threshold has been reached.
        StatRecorder.record("path_pixelpaint_autopaint", "click_auto_draw_ad_button", inst.dialog.mCurrentSpeed);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OldAutoDrawDialog.java", GoClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.OldAutoDrawDialog$3", "android.view.View", "v", "", "void"), 136);
    }

}

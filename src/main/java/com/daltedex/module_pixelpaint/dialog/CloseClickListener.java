/*
 * Acts as a shared close-button handler for the rule, vip and old auto-draw dialogs. Each
 * constructor sets exactly one dialog field, and onClick branches on which one is set. The vip
 * close runs directly: it records a stat, lets the vip dialog's listener continue normally, then
 * dismisses. The rule-dialog and auto-draw closes go through the tracking aspect, each with its
 * own join-point description. Their bodies dismiss the dialog, and the auto-draw body also records
 * the dialog's current speed.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button handler of the rules, vip and old auto-draw dialogs; the rules and auto-draw
 * closes are routed through the tracking aspect.
 */
class CloseClickListener implements View.OnClickListener
{
    /**
     * Join point for the rule-dialog path; clickStaticPart serves the auto-draw path. Both are set
     * once by the static initializer, before any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart clickStaticPart = null;
    final LotteryRuleDialog dialog;
    final LotteryVipDialog vipDialog;
    final OldAutoDrawDialog autoDrawDialog;

    static
    {
        ajc$preClinit();
        initJoinPoints();
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("LotteryRuleDialog.java", CloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog$1", "android.view.View",
                "v", "", "void"), 59);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OldAutoDrawDialog.java", CloseClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.OldAutoDrawDialog$1", "android.view.View", "v", "", "void"), 99);
    }

    CloseClickListener(LotteryRuleDialog dialog)
    {
        this.dialog = dialog;
        this.vipDialog = null;
        this.autoDrawDialog = null;
    }

    CloseClickListener(LotteryVipDialog lotteryVipDialog) {
        this.dialog = null;
        this.vipDialog = lotteryVipDialog;
        this.autoDrawDialog = null;
    }

    CloseClickListener(OldAutoDrawDialog dialog) {
        this.dialog = null;
        this.vipDialog = null;
        this.autoDrawDialog = dialog;
    }

    // The click body runs through the tracking aspect
    @Override
    public void onClick(View v)
    {
        // Dispatch follows the constructor used: a non-null vip or auto-draw dialog takes its own
        // path, and otherwise the rule dialog is closed.
        if (vipDialog != null) {
            onVipClose();
            return;
        }
        if (autoDrawDialog != null) {
            // 点击逻辑交由埋点切面执行
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.onClickAround(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
            return;
        }
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new CloseClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private void onVipClose() {
        // The close is counted under the matrix path with value 1 before the listener and dismiss
        // run.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_close", 1);

        // The listener is optional; the vip dialog is dismissed either way, after the listener
        // returns.
        if (vipDialog.mListener != null) {
            vipDialog.mListener.onLotteryNormal();
        }

        vipDialog.dismiss();
    }

    static final void onClick_aroundBody0(CloseClickListener ajc$this, View v, JoinPoint joinPoint)
    {
        ajc$this.dialog.dismiss();
    }

    static final void handleClick(CloseClickListener inst, View v, JoinPoint joinPoint) {
        inst.autoDrawDialog.dismiss();
        // The speed is read after dismiss and sent as the stat value, so the value recorded is
        // what the dialog held when it closed.
        StatRecorder.record("path_pixelpaint_autopaint", "close_auto_draw_dialog", inst.autoDrawDialog.mCurrentSpeed);
    }
}

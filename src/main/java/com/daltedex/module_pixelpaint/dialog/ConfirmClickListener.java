/*
 * Handles clicks on NormalDialog's confirm button by handing them to the AutoTrackAspect
 * around-advice instead of acting directly. onClick builds a join point from the static part
 * prepared once in the class initializer. It packs that join point, the listener and the view into
 * a ConfirmClickClosure and passes the linked closure to onClickAround. When the closure runs,
 * handleClick calls onComnfirm on the dialog's listener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final NormalDialog dialog;

    ConfirmClickListener(NormalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // This order must match the casts in ConfirmClickClosure.run.
        Object[] args = {this, view, joinPoint};
        aspect.onClickAround(new ConfirmClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(ConfirmClickListener inst, View v, JoinPoint joinPoint) {
        // If the dialog has no listener set, the click does nothing.
        if (inst.dialog.listener != null) {
            inst.dialog.listener.onComnfirm(inst.dialog);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NormalDialog.java", ConfirmClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.NormalDialog$2", "android.view.View", "v", "", "void"), 72);
    }

}

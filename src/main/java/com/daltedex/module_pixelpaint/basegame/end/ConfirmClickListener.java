/*
 * Handles the confirm button of WaitingDialog. onClick routes the click through the tracking
 * aspect. The body is run by ConfirmClickClosure, and it dismisses the dialog and plays a short
 * sound.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {

    final WaitingDialog dialog;

    ConfirmClickListener(WaitingDialog dialog){
        this.dialog = dialog;
    }

    /**
     * Filled once by the static initializer, so every onClick can build its join point from it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    // The actual click handling, invoked through the tracking aspect.
    static final void onClickBody(ConfirmClickListener cptr, View view, JoinPoint joinPoint) {
        // Allowing state loss lets the dismiss go through even after the host has saved its state,
        // where a plain dismiss would throw.
        cptr.dialog.dismissAllowingStateLoss();
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WaitingDialog.java", ConfirmClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.end.WaitingDialog$1", "android.view.View", "v", "", "void"), 65);
    }

    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The closure's run method reads these three slots by position, so their order is fixed.
        Object[] args = new Object[]{this, v, joinPoint};
        aspect.aroundClick((new ConfirmClickClosure(args)).linkClosureAndJoinPoint(69648));
    }
}

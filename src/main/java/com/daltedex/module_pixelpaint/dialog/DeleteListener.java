/*
 * Handles taps on the delete button. onClick packs the tap into a join point and a DeleteClosure
 * for AutoTrackAspect. handleClick, run through the closure, reports onDelete with the dialog's
 * position and image id. It removes nothing itself and leaves the dialog open.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance. It describes an
     * onClick(View) method execution for the aspect.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MyworkDialog dialog;

    private static void initJoinPoints() {
        Factory factory = new Factory("MyworkDialog.java", DeleteListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MyworkDialog$5", "android.view.View", "v", "", "void"), 158);
    }

    static {
        initJoinPoints();
    }

    DeleteListener(MyworkDialog myworkDialog) {
        this.dialog = myworkDialog;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the tracking aspect
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new DeleteClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
        aspect.aroundClick(linkClosureAndJoinPoint);
    }

    static final void handleClick(DeleteListener deleteListener, View view, JoinPoint point) {
        // With no listener set, the delete tap has no effect here.
        if (deleteListener.dialog.listener != null) {
            deleteListener.dialog.listener.onDelete(deleteListener.dialog.mPositon, deleteListener.dialog.mImgId);
        }
    }
}

/*
 * Handles taps on the dialog's close icon. onClick wraps the tap in a join point and a
 * CloseClosure and passes both to AutoTrackAspect. handleClick, which runs through that closure,
 * reports onClose with the dialog's position and image id, then dismisses the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance. It describes an
     * onClick(View) method execution for the aspect.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MyworkDialog dialog;

    private static void initJoinPoints() {
        Factory factory = new Factory("MyworkDialog.java", CloseListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MyworkDialog$1", "android.view.View", "v", "", "void"), 111);
    }

    static {
        initJoinPoints();
    }

    CloseListener(MyworkDialog myworkDialog) {
        this.dialog = myworkDialog;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the tracking aspect
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new CloseClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
        aspect.aroundClick(linkClosureAndJoinPoint);
    }

    static final void handleClick(CloseListener closeListener, View view, JoinPoint point) {
        if (closeListener.dialog.listener != null) {
            closeListener.dialog.listener.onClose(closeListener.dialog.mPositon, closeListener.dialog.mImgId);
        }
        // The dialog is dismissed whether or not a listener is set.
        closeListener.dialog.dismiss();
    }
}

/*
 * Handles taps on the continue button. onClick wraps the tap in a join point and a ContinueClosure
 * and hands them to AutoTrackAspect. handleClick, run through that closure, reports onContinue
 * with the dialog's position and image id. Unlike the close handler, it does not dismiss the
 * dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContinueListener implements View.OnClickListener {
    /**
     * Created once when the class loads and shared by all instances. It describes an onClick(View)
     * method execution for the aspect.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MyworkDialog dialog;

    private static void initJoinPoints() {
        Factory factory = new Factory("MyworkDialog.java", ContinueListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MyworkDialog$2", "android.view.View", "v", "", "void"), 121);
    }

    static {
        initJoinPoints();
    }

    ContinueListener(MyworkDialog myworkDialog) {
        this.dialog = myworkDialog;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the tracking aspect
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new ContinueClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
        aspect.aroundClick(linkClosureAndJoinPoint);
    }

    static final void handleClick(ContinueListener continueListener, View view, JoinPoint point) {
        // With no listener set, handleClick does nothing.
        if (continueListener.dialog.listener != null) {
            continueListener.dialog.listener.onContinue(continueListener.dialog.mPositon, continueListener.dialog.mImgId);
        }
    }
}

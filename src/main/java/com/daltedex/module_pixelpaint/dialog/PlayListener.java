/*
 * Handles taps on the play icon. onClick wraps the tap in a join point and a PlayClosure and
 * passes them to AutoTrackAspect. handleClick, run through the closure, records a
 * "my_work_item_pre_play" stat with count 1 and then restarts the dialog's ShareCanvasView. It
 * never calls ClickListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PlayListener implements View.OnClickListener {
    /**
     * Created once when the class loads and shared by all instances. It describes an onClick(View)
     * method execution for the aspect.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final MyworkDialog dialog;

    private static void initJoinPoints() {
        Factory factory = new Factory("MyworkDialog.java", PlayListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.MyworkDialog$6", "android.view.View", "v", "", "void"), 167);
    }

    static {
        initJoinPoints();
    }

    PlayListener(MyworkDialog myworkDialog) {
        this.dialog = myworkDialog;
    }

    @Override
    public void onClick(View view) {
        // the click body runs through the tracking aspect
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new PlayClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
        aspect.aroundClick(linkClosureAndJoinPoint);
    }

    static final void handleClick(PlayListener PlayListener, View view, JoinPoint point) {
        StatRecorder.record(StatConst.MATRIX_PATH, "my_work_item_pre_play", 1);
        // sv is package-private in MyworkDialog, so this class can reach it. The dialog's canvas
        // callbacks then hide and show the play icon.
        PlayListener.dialog.sv.restart();
    }
}

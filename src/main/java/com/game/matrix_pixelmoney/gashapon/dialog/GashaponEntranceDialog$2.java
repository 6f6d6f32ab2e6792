/*
 * Main-button handling for GashaponEntranceDialog. onClick builds a per-click AspectJ join point
 * and passes it to AutoTrackAspect.aroundClick in an EntranceClickClosure2, and onClickBody opens
 * GashaponActivity and closes the dialog.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Button listener of GashaponEntranceDialog: opens the gashapon screen and closes the dialog.
 */
class GashaponEntranceDialog$2 implements View.OnClickListener {
    /**
     * Made once from the onClick signature in the static block and shared by all instances.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final GashaponEntranceDialog dialog;

    static {
        Factory factory = new Factory("GashaponEntranceDialog.java", GashaponEntranceDialog$2.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.gashapon.dialog.GashaponEntranceDialog$2", "android.view.View", "v", "", "void"), 32);
    }

    GashaponEntranceDialog$2(GashaponEntranceDialog dialog) {
        this.dialog = dialog;
    }

    // Run by EntranceClickClosure2 when the auto-track aspect proceeds with the click.
    static final void onClickBody(GashaponEntranceDialog$2 listener, View view, JoinPoint joinPoint) {
        // Starts the screen from the clicked view's context and only then dismisses, so the dialog
        // is still showing when the launch is requested.
        GashaponActivity.start(view.getContext());
        listener.dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new EntranceClickClosure2(state).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Close-icon handling for GashaponEntranceDialog. onClick wraps each click in an AspectJ join
 * point and hands it, with this listener and the view, to AutoTrackAspect.aroundClick inside an
 * EntranceClickClosure1, and onClickBody does the dismiss.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close icon listener of GashaponEntranceDialog: dismisses the dialog.
 */
class GashaponEntranceDialog$1 implements View.OnClickListener {
    /**
     * Static part for onClick, made once when the class loads; each click builds a fresh JoinPoint
     * from it.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final GashaponEntranceDialog dialog;

    static {
        Factory factory = new Factory("GashaponEntranceDialog.java", GashaponEntranceDialog$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.gashapon.dialog.GashaponEntranceDialog$1", "android.view.View", "v", "", "void"), 31);
    }

    GashaponEntranceDialog$1(GashaponEntranceDialog dialog) {
        this.dialog = dialog;
    }

    // Run by EntranceClickClosure1 when the auto-track aspect proceeds with the click.
    static final void onClickBody(GashaponEntranceDialog$1 listener, View view, JoinPoint joinPoint) {
        // Closes with state loss allowed and notifies nothing else; the dialog has no listener to
        // call.
        listener.dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new EntranceClickClosure1(state).linkClosureAndJoinPoint(69648));
    }
}

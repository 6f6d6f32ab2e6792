/*
 * Sends a close-button click through AutoTrackAspect.aroundClick before the close action runs.
 * onClick wraps the handler, the view and a new join point in a CloseClickClosure, whose run calls
 * onClick_aroundBody0, and that hands the owner to ClickHandler.handleClose.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickHandler implements View.OnClickListener {

    /**
     * Built once in the static initializer, so each click reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    public final ClickHandler owner;

    static {
        ajc$preClinit();
    }

    public CloseClickHandler(ClickHandler owner) {
        this.owner = owner;
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SourceFile", CloseClickHandler.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.jd", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * The view and the join point are not used; only the owner matters.
     */
    static final void onClick_aroundBody0(CloseClickHandler handler, View v, JoinPoint joinPoint) {
        ClickHandler.handleClose(handler.owner);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new CloseClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

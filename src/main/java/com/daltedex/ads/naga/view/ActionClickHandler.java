/*
 * Sends a view click through the AutoTrackAspect around-advice before the real action runs.
 * onClick puts the listener, the view and a new join point into an ActionClickClosure and passes
 * it to aroundClick. onClick_aroundBody0 holds the action itself: it calls
 * ClickHandler.handleAction on the owner.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActionClickHandler implements View.OnClickListener {

    /**
     * AspectJ static join-point part, built once in the static initializer so that each click
     * reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    public final ClickHandler owner;

    static {
        ajc$preClinit();
    }

    public ActionClickHandler(ClickHandler owner) {
        this.owner = owner;
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SourceFile", ActionClickHandler.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.kd", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * Body that the around-advice wraps. The view and the join point are passed in but not used;
     * only the owner matters.
     */
    static final void onClick_aroundBody0(ActionClickHandler handler, View v, JoinPoint joinPoint) {
        ClickHandler.handleAction(handler.owner);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new ActionClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

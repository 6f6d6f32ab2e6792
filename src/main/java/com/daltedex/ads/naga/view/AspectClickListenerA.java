/*
 * Passes a view click to ClickHandler.handleClick for the host, routing it through
 * AutoTrackAspect's aroundClick first. The static initializer builds the join point signature
 * once. Each onClick wraps this listener, the view and a fresh join point in an
 * AspectClickListenerAClosure. The closure's run calls onClickAroundBody, so the host handles the
 * click only when the aspect runs the closure.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Forwards clicks to {@link ClickHandler}; the click is routed through the auto-track aspect.
 */

public class AspectClickListenerA implements View.OnClickListener {
    public final ClickHandler host;


    public AspectClickListenerA(ClickHandler activity) {
        this.host = activity;
    }

    // builds the static join point of onClick for the woven aspect
    private static void preClinit() {
        Factory factory;
        onClickJoinPoint = (factory = new Factory("SourceFile", AspectClickListenerA.class)).makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.hd", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickAroundBody(AspectClickListenerA listener, View view, JoinPoint joinPoint) {
        ClickHandler.handleClick(listener.host);
    }


    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order must match the indexes that the closure's run casts: listener, view, join
        // point.
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new AspectClickListenerAClosure(state).linkClosureAndJoinPoint(69648));
    }


}

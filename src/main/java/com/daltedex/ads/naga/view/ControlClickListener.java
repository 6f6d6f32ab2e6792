/*
 * Handles clicks on a BaseSplashView. onClick wraps itself, the view and a new AspectJ join point
 * in a closure and passes it to the auto-track aspect. The aspect calls onClickBody through the
 * closure, which forwards the click to the splash view's handleClick. The static part of the join
 * point is created once, when the class loads.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ControlClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final BaseSplashView splashView;

    public ControlClickListener(BaseSplashView view) {
        this.splashView = view;
    }

    static {
        initStaticParts();
    }

    /**
     * Describes onClick as a public void method that takes one View; each click's join point is
     * built from this.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("SourceFile", ControlClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.ve", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickBody(ControlClickListener controlClickListener, View view, JoinPoint joinPoint) {
        controlClickListener.splashView.handleClick();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // The click body runs through the auto-track aspect so the click can be traced.
        AutoTrackAspect.aspectOf().aroundOnClick(new ControlClickListener$OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

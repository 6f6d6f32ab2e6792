/*
 * Handles clicks on an ad view by routing them through the auto-track aspect's around advice,
 * which then runs the real body that notifies the view of exposure. The static join point is built
 * once, when the class loads. Each click builds a dynamic join point, packs the listener, view and
 * join point into an AdClickClosure, and hands it to the aspect.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AdClickListener implements View.OnClickListener {

    public final AdView handler;

    static {
        initJoinPoints();
    }

    public AdClickListener(AdView adView) {
        handler = adView;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
    
    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", AdClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.pd", "android.view.View", "arg0", "", "void"), 0);
    }

    /**
     * Reached through AdClickClosure.run. The view and join point arguments are not used.
     */
    static final void onClickBody(AdClickListener listener, View view, JoinPoint joinPoint) {
        listener.handler.notifyExposed();
    }

    @Override
    public void onClick(View arg0) {
        // The click body runs through the tracking aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, arg0);
        AutoTrackAspect autotrackaspect = AutoTrackAspect.aspectOf();
        AdClickClosure autotrackclosure = new AdClickClosure(new Object[]{this, arg0, joinPoint});
        autotrackaspect.aroundOnClick(autotrackclosure.linkClosureAndJoinPoint(69648));
    }
}

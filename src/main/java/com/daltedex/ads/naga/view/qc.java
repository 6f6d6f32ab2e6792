/*
 * Click listener that asks its BaseAdView to checkValidity, with the call wrapped by the
 * ClickTrackAspect. The static initializer builds the join-point description once per class. Each
 * onClick packs the listener, view and join point into a closure and hands it to the aspect's
 * around-click advice, which runs the body through that closure.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class qc implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final BaseAdView controller;

    static {
        ajc$preClinit();
    }

    public qc(BaseAdView controller) {
        this.controller = controller;
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SourceFile", qc.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.qc", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(qc listener, View view, JoinPoint joinPoint) {
        listener.controller.checkValidity();
    }

    // The click body runs through the tracking aspect.
    @Override
    public void onClick(View view) {
        // The argument order here must match the casts in the closure's run.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickTrackAspect aspect = ClickTrackAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new qc$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

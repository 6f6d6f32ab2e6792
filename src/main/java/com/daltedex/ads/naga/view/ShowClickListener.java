/*
 * On click asks the AdController to handle it with true, passing each click to AutoTrackAspect's
 * onClickAdvice wrapped in a closure; the controller call runs only when that closure is run.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShowClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final AdController controller;

    static {
        // Fills ajc$tjp_0 at class load, before any onClick can build a join point from it.
        ajc$preClinit();
    }

    public ShowClickListener(AdController controller) {
        this.controller = controller;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", ShowClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Ze", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(ShowClickListener listener, View v, JoinPoint joinPoint) {
        listener.controller.handleClick(true);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order must match the casts in the closure's run: listener, view, join point.
        Object[] state = {this, v, joinPoint};
        aspect.onClickAdvice(new ShowClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}

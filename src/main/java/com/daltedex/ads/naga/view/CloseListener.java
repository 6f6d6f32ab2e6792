/*
 * Dismisses an InterstitialActivity on click, handing each click to AutoTrackAspect's
 * onClickAdvice wrapped in a closure; the dismissal in onClick_aroundBody0 runs only when that
 * closure is run.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.ads.naga.core.view.interstitial.InterstitialActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final InterstitialActivity activity;

    static {
        // Fills ajc$tjp_0 at class load, before any onClick can build a join point from it.
        ajc$preClinit();
    }

    public CloseListener(InterstitialActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", CloseListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Zc", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(CloseListener listener, View v, JoinPoint joinPoint) {
        listener.activity.onDismiss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order must match the casts in the closure's run: listener, view, join point.
        Object[] state = {this, v, joinPoint};
        aspect.onClickAdvice(new CloseListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}

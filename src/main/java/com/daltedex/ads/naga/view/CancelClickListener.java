/*
 * Handles a cancel click on a native ad view by passing it to the auto-track aspect, which runs
 * onClickBody through CancelClickClosure. The body forwards an action with a null first argument
 * and the ad view's click ids to the ad view's listener, if one is set.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CancelClickListener implements View.OnClickListener {
    /**
     * Created once by the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final NativeAdView owner;

    static {
        initStaticParts();
    }

    public CancelClickListener(NativeAdView owner) {
        this.owner = owner;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SourceFile", CancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Rd", "android.view.View",
                        "arg0", "", "void"), 0);
    }

    // Click logic, run by the tracking aspect around onClick.
    static final void onClickBody(CancelClickListener listener, View arg0, JoinPoint joinPoint) {
        if (NativeAdView.getListener(listener.owner) != null) {
            NativeAdView.getListener(listener.owner).onAction(null, NativeAdView.getClickIds(listener.owner));
        }
    }

    @Override
    public void onClick(View arg0) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, arg0);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The index order must match the casts in CancelClickClosure.run: listener, view, join
        // point.
        Object[] state = {this, arg0, joinPoint};
        aspect.aroundOnClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

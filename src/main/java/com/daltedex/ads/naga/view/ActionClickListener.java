/*
 * Handles a click on a native ad's call-to-action button by handing it to the auto-track aspect,
 * which then runs onClickBody through ActionClickClosure. onClick packs the listener, the clicked
 * view and a new join point into a state array that the closure reads back by index. The body
 * marks the owning ad view as interacted with, then either shows a prompt for reward-style CTAs or
 * reports a plain action to the ad view's listener.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActionClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final NativeAdView owner;
    public final CtaButton item;

    static {
        initStaticParts();
    }

    public ActionClickListener(NativeAdView owner, CtaButton item) {
        this.owner = owner;
        this.item = item;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SourceFile", ActionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Qd", "android.view.View",
                        "arg0", "", "void"), 0);
    }

    // Click logic, run by the tracking aspect around onClick.
    static final void onClickBody(ActionClickListener listener, View arg0, JoinPoint joinPoint) {
        NativeAdView.setInteracted(listener.owner, true);
        // A CTA type from 1 to 3 with non-empty data selects the prompt path; for example type 0,
        // type 4 or empty data fall through to onAction.
        if (NativeAdView.getAd(listener.owner).rewardInfo.ctaType > 0
                && NativeAdView.getAd(listener.owner).rewardInfo.ctaType <= 3
                && !TextUtils.isEmpty(NativeAdView.getAd(listener.owner).rewardInfo.ctaData)) {
            // Click areas are reported before the prompt is shown, and each call is skipped when
            // its target is null.
            if (NativeAdView.getListener(listener.owner) != null) {
                NativeAdView.getListener(listener.owner).onClickAreasChanged(NativeAdView.getClickIds(listener.owner));
            }
            if (NativeAdView.getClickController(listener.owner) != null) {
                NativeAdView.getClickController(listener.owner).showPrompt(listener.item);
            }
        } else {
            if (NativeAdView.getListener(listener.owner) != null) {
                NativeAdView.getListener(listener.owner).onAction(null, NativeAdView.getClickIds(listener.owner));
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, arg0);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order is fixed as listener, view, join point, because ActionClickClosure.run casts
        // state[0], state[1] and state[2] in that order.
        Object[] state = {this, arg0, joinPoint};
        aspect.aroundOnClick(new ActionClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

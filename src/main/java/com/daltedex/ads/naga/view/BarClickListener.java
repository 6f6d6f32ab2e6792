/*
 * Click listener for a VideoAdView bar that sends each click through the AutoTrackAspect around
 * advice, which runs the real body through a closure. The body chooses between a call-to-action
 * path and a plain click relay, based on the ad's reward info. ajc$tjp_0 is set once by the static
 * initializer.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BarClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final VideoAdView controller;
    public final CtaButton clickInfo;

    public BarClickListener(VideoAdView videoAdView, CtaButton ctaButton) {

        controller = videoAdView;
        clickInfo = ctaButton;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

        // The closure carries this listener, the view and the join point, and the aspect decides
        // when its run method executes the body.
        AutoTrackAspect.aspectOf().aroundOnClick(new BarClickListener$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(BarClickListener barClickListener, View v, JoinPoint joinPoint) {
        VideoAdView adController = barClickListener.controller;
        // The call-to-action path runs only for ctaType 1, 2 or 3 with non-empty ctaData; for
        // example ctaType 4, or ctaType 2 with empty ctaData, relays clickUrl tagged "bar".
        if (adController.adData.rewardInfo.ctaType <= 0 || barClickListener.controller.adData.rewardInfo.ctaType > 3 || TextUtils.isEmpty(barClickListener.controller.adData.rewardInfo.ctaData)) {
            VideoAdView adView = barClickListener.controller;
            adView.relayEvent(adView.adData.rewardInfo.clickUrl, "bar");
        } else {
            adController = barClickListener.controller;
            String clickArea = "bar";
            adController.updateTitle(clickArea);
            // With no ctaHelper, the call-to-action path ends after updateTitle.
            if (barClickListener.controller.ctaHelper != null) {
                barClickListener.controller.ctaHelper.handleButtonClick(barClickListener.clickInfo);
            }
        }
    }

    /**
     * Builds the static join-point part for onClick's method execution; the static block runs it
     * once at class load, so it is set before any click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", BarClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.ge", "android.view.View", "arg0", "", "void"), 0);
    }

    static {
        ajc$preClinit();
    }
}

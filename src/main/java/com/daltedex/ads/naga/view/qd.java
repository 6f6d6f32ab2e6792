/*
 * Click listener for the CtaButton bound by AdView.setSkipButton, with the click body routed
 * through the ClickTrackAspect in the same way as the other listeners. The body either treats the
 * tap as an action with its own URL or, failing that, reports it through the container's
 * notifyExposed.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class qd implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final AdView container;
    public final CtaButton target;

    static {
        ajc$preClinit();
    }

    public qd(AdView container, CtaButton target) {
        this.container = container;
        this.target = target;
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("SourceFile", qd.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.qd", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(qd listener, View view, JoinPoint joinPoint) {
        AdConfig info = listener.container.adData.rewardInfo;
        int actionType = info.actionType;
        // Action types 1 to 3 with a non-empty actionUrl take the button path. For example,
        // actionType 2 with a URL runs onClickWithoutUrl and the CreativeController; actionType 0
        // or an empty URL falls through to notifyExposed.
        if (actionType > 0 && actionType <= 3 && !TextUtils.isEmpty(info.actionUrl)) {
            AdInteractionCallback adController = listener.container.adController;
            if (adController != null) {
                adController.onClickWithoutUrl();
            }
            // The CreativeController stays null until setSkipButton creates one for this
            // container.
            if (AdView.getSkipController(listener.container) != null) {
                AdView.getSkipController(listener.container).handleButtonClick(listener.target);
            }
            return;
        }
        listener.container.notifyExposed();
    }

    // The click body runs through the tracking aspect.
    @Override
    public void onClick(View view) {
        // The join point records this listener as both this and target, with the view as its only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickTrackAspect aspect = ClickTrackAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new qd$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

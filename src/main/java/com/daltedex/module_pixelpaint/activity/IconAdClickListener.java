/*
 * A click listener bound to one icon ad, installed on DrawActivity's icon ad container by
 * DrawActivityClosure7. Each click goes through AutoTrackAspect by way of
 * IconAdClickListener$AjcClosure1. The body then reports the click on that ad to mIconAdHelper and
 * asks the helper to fetch a new ad. The static join-point part is created once, when the class
 * loads.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IconAdClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Used only to reach its DrawActivity and, through it, the ad helper and the container.
     */
    final DrawActivityClosure7 parent;
    /**
     * The ad this listener was created for; every image result builds a new listener with its own
     * ad.
     */
    final AD val$ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("DrawActivity.java", IconAdClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$7$1", "android.view.View", "v", "", "void"), 658);
    }

    IconAdClickListener(final DrawActivityClosure7 parent, final AD val$ad) {
        this.parent = parent;
        this.val$ad = val$ad;
    }

    // Dispatches the click through the auto-track aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(final View view) {
        JoinPoint root = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect autoTrackAspect = AutoTrackAspect.aspectOf();
        // Index order listener, view, join point must match the casts in
        // IconAdClickListener$AjcClosure1.run.
        Object[] arrayOfObject = new Object[]{this, view, root};
        autoTrackAspect.aroundOnClick(new IconAdClickListener$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(IconAdClickListener listener, View view, JoinPoint joinPoint) {
        listener.parent.activity.mIconAdHelper.click(listener.parent.activity.mIconAdContainer, listener.val$ad);
        // The fetch comes after the click report, so the click is credited to the current ad
        // before a new one is requested; a new image result then installs a fresh listener.
        listener.parent.activity.mIconAdHelper.fetchAd();
    }
}

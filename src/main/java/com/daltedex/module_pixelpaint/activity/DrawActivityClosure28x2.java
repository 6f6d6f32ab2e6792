/*
 * Click listener that DrawActivityClosure28 puts on the banner container on its image path. It
 * forwards each click to bannerAdHelper.click, together with the container and the ad object
 * captured at construction. onClick wraps the call in a join point and hands it to
 * AutoTrackAspect.aroundViewClick through DrawActivityClosure28x2$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure28x2
    implements android.view.View.OnClickListener
{

    static final void onClick_aroundBody0(DrawActivityClosure28x2 listener, View view, JoinPoint joinPoint)
    {
        // Goes through outer to reach the activity's helper and container. The clicked view itself
        // is not used.
        listener.outer.drawActivity.bannerAdHelper.click(listener.outer.drawActivity.bannerADContainer, listener.ad);
    }

    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundViewClick((new DrawActivityClosure28x2$AjcClosure1(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("DrawActivity.java", DrawActivityClosure28x2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$28$2", "android.view.View", "view", "", "void"), 1711);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivityClosure28 outer;
    final AD ad;

    static 
    {
        ajc$preClinit();
    }

    /**
     * Keeps the enclosing callback and the ad object so the click can be reported later, after
     * onImageSuccess has returned.
     */
    DrawActivityClosure28x2(DrawActivityClosure28 outer, AD ad)
    {
        this.outer = outer;
        this.ad = ad;
    }
}

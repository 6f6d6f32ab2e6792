/*
 * Handles a click on the dialog's video ad frame by passing it, through the tracking aspect's
 * around-advice, to the dialog's ad helper as a click on the ad frame. The click body is a static
 * method that the closure calls, so the aspect decides when and whether it runs.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdViewClickListener implements View.OnClickListener
{
    /**
     * Static join-point description shared by every instance, filled once by the static
     * initializer before any click can happen.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AdCallback callback;
    final AD ad;

    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("LotteryPrizeDialog.java", AdViewClickListener.class);
        // The signature strings and source position given here are what the aspect receives with
        // each click event from this listener.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$3$1", "android.view.View",
                "v", "", "void"), 151);
    }

    AdViewClickListener(AdCallback callback, AD ad)
    {
        this.callback = callback;
        this.ad = ad;
    }

    // The click body runs through the tracking aspect
    @Override
    public void onClick(View v)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new AdViewClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reports the click against the callback's adView frame and the ad captured when the video
     * result arrived.
     */
    static final void onClick_aroundBody0(AdViewClickListener ajc$this, View v, JoinPoint joinPoint)
    {
        ajc$this.callback.dialog.adHelper.click(ajc$this.callback.adView, ajc$this.ad);
    }
}

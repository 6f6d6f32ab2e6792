/*
 * Closes the prize dialog from its close button after the click passes through the tracking
 * aspect. Unlike the action button, this path notifies no listener; dismiss still destroys the
 * dialog's ad helper.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener
{
    /**
     * Static join-point description filled once by the static initializer; its signature and
     * source position are what the aspect receives.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryPrizeDialog dialog;

    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("LotteryPrizeDialog.java", DismissClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$2", "android.view.View",
                "v", "", "void"), 130);
    }

    DismissClickListener(LotteryPrizeDialog dialog)
    {
        this.dialog = dialog;
    }

    // The click body runs through the tracking aspect
    @Override
    public void onClick(View v)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new DismissClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only dismisses, so an ad result arriving later is dropped by AdCallback's isShowing check.
     */
    static final void onClick_aroundBody0(DismissClickListener ajc$this, View v, JoinPoint joinPoint)
    {
        ajc$this.dialog.dismiss();
    }
}

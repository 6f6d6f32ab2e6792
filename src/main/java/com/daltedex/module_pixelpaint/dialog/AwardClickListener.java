/*
 * Handles the prize dialog's action button. The click passes through the tracking aspect, and its
 * body closes the dialog and then notifies the dialog's result listener if one was set.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AwardClickListener implements View.OnClickListener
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
        Factory factory = new Factory("LotteryPrizeDialog.java", AwardClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog$1", "android.view.View",
                "view", "", "void"), 114);
    }

    AwardClickListener(LotteryPrizeDialog dialog)
    {
        this.dialog = dialog;
    }

    // The click body runs through the tracking aspect
    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundOnClick(new AwardClickListenerClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(AwardClickListener ajc$this, View view, JoinPoint joinPoint)
    {
        // The dialog is closed, and its ad helper destroyed, before the listener runs, so
        // onBtnClick always sees a dismissed dialog.
        ajc$this.dialog.dismiss();
        // The listener is optional; without setOnLotteryClickListener the button only closes the
        // dialog.
        if (ajc$this.dialog.mListener != null)
        {
            ajc$this.dialog.mListener.onBtnClick();
        }
    }
}

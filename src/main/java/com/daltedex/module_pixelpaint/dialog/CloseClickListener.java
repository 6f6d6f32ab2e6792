package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button handler for the rules dialog, routed through the tracking aspect.
 */
class CloseClickListener implements View.OnClickListener
{
    /**
     * Static join point created once in the static initialiser and reused by each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryRuleDialog dialog;

    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("LotteryRuleDialog.java", CloseClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog$1", "android.view.View",
                "v", "", "void"), 59);
    }

    CloseClickListener(LotteryRuleDialog dialog)
    {
        this.dialog = dialog;
    }

    // The click body runs through the tracking aspect
    @Override
    public void onClick(View v)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new CloseClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(CloseClickListener ajc$this, View v, JoinPoint joinPoint)
    {
        ajc$this.dialog.dismiss();
    }
}

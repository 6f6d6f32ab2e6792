/*
 * Click handler in a DrawActivity that refreshes the tool view and then records a one-count stat
 * for the click. Like the other listeners, it reaches onClick_aroundBody0 through
 * AutoTrackAspect.aroundViewClick and DrawActivityClosure3$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure3
    implements android.view.View.OnClickListener
{

    DrawActivityClosure3(DrawActivity activity)
    {
        drawActivity = activity;
    }

    static final void onClick_aroundBody0(DrawActivityClosure3 listener, View view, JoinPoint joinPoint)
    {
        // The refresh comes first, so the tools are redrawn before the stat call, whatever that
        // call does.
        listener.drawActivity.refreshToolView();
        StatRecorder.record(StatConst.MATRIX_PATH, "confirm_lottery_prize_in_draw_click", Integer.valueOf(1));
    }

    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundViewClick((new DrawActivityClosure3$AjcClosure1(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("DrawActivity.java", DrawActivityClosure3.class);
        // The signature names the parameter v and DrawActivity$3 as the declaring type, for the
        // tracking aspect.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$3", "android.view.View", "v", "", "void"), 564);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity drawActivity;

    static 
    {
        ajc$preClinit();
    }
}

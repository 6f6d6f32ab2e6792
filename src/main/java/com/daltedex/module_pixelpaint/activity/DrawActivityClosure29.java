/*
 * Handles a tap on a colour pen in a DrawActivity. It counts the switch and plays a short sound.
 * Unless the draw view is drawing, it also makes the tapped view's id the active colour and
 * records a stat. The click reaches onClick_aroundBody0 through AutoTrackAspect.aroundViewClick
 * and DrawActivityClosure29$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure29
    implements android.view.View.OnClickListener
{

    DrawActivityClosure29(DrawActivity activity)
    {
        drawActivity = activity;
    }

    static final void onClick_aroundBody0(DrawActivityClosure29 listener, View view, JoinPoint joinPoint)
    {
        // The counter and the sound come before the isDrawing check, so a tap still counts and
        // plays even when the colour change is ignored.
        listener.drawActivity.switchColorCount++;
        SoundManager.getSoundManager(listener.drawActivity.context).playShort(8);
        if (listener.drawActivity.drawView.isDrawing)
        {
            return;
        } else
        {
            // The tapped view's id is passed unchanged as the colour key to both setActiveColor
            // and setActiveColor2, so each pen view needs its own id.
            int id = view.getId();
            listener.drawActivity.setActiveColor(id);
            listener.drawActivity.setActiveColor2(id);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_pen_click", Integer.valueOf(1));
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundViewClick((new DrawActivityClosure29$AjcClosure1(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("DrawActivity.java", DrawActivityClosure29.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$29", "android.view.View", "view", "", "void"), 1810);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity drawActivity;

    static 
    {
        ajc$preClinit();
    }
}

/*
 * Click listener that dismisses a CloseDialog and resumes the video player behind it, with the
 * work routed through AutoTrackAspect. onClick builds a join point and a
 * DismissClickListener2Closure holding this listener, the view and the join point, then hands it
 * to aroundClick; the real body, onClickBody, runs when the aspect proceeds the closure. The
 * static join point is built once, at class load.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DismissClickListener2 implements View.OnClickListener {

    public final CloseDialog owner;

    public DismissClickListener2(CloseDialog owner) {
        this.owner = owner;
    }

    /**
     * Shared static part for every click join point of this class, created by the static
     * initializer.
     */
    private static JoinPoint.StaticPart joinPoint=null;
    private static void initJoinPoints(){

        Factory factory=new Factory("SourceFile",DismissClickListener2.class);
        joinPoint=factory.makeSJP("method-execution",
                factory.makeMethodSig("1","onClick","com.daltedex.ads.naga.a.Xd","android.view.View","arg0","","void"),
                0);
    }

    /**
     * Dismisses first, then resumes playback only if a close listener is set; that listener must
     * be a VideoCloseHandler and its player a PlayerBase, or the casts throw.
     */
    static final void onClickBody(DismissClickListener2 DismissClickListener2,View arg0,JoinPoint thisJoinPoint){
        DismissClickListener2.owner.dismiss();
        if(DismissClickListener2.owner.closeListener!=null){
            PlayerBase videoPlayer=(PlayerBase) (((VideoCloseHandler) DismissClickListener2.owner.closeListener).adView.videoView.getPlayer());
            videoPlayer.resume();
        }

    }


    static {
        DismissClickListener2.initJoinPoints();
    }

    @Override
    public void onClick(View arg0) {
        JoinPoint linkClosureAndJoinPoint= Factory.makeJP(joinPoint, this, this,arg0);

        AutoTrackAspect aspect=AutoTrackAspect.aspectOf();

        // The array order (listener, view, join point) must match the indexes
        // DismissClickListener2Closure.run reads.
        Object[] arguments=new Object[]{this,arg0,linkClosureAndJoinPoint};

        ProceedingJoinPoint autoLinkClosureAndJoinPoint=new DismissClickListener2Closure(arguments).linkClosureAndJoinPoint(
                69648);
        aspect.aroundClick(autoLinkClosureAndJoinPoint);
    }


}

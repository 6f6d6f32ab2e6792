/*
 * Click listener that expands an AdController panel, with the work routed through AutoTrackAspect.
 * onClick wraps this listener, the view and a join point in an ExpandClickListenerClosure and
 * passes it to aroundClick; onClickBody, which calls setExpanded(true), runs when the aspect
 * proceeds the closure. The static join point is built once at class load.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ExpandClickListener implements View.OnClickListener {

    public final AdController panel;

    public ExpandClickListener(AdController panel) {
        this.panel = panel;
    }

    private static JoinPoint.StaticPart joinPoint=null;
    private static void initJoinPoints(){

        Factory factory=new Factory("SourceFile",ExpandClickListener.class);
        joinPoint=factory.makeSJP("method-execution",
                factory.makeMethodSig("1","onClick","com.daltedex.ads.naga.a.Xe","android.view.View","arg0","","void"),
                0);
    }

    static final void onClickBody(ExpandClickListener ExpandClickListener,View arg0,JoinPoint thisJoinPoint){
        ExpandClickListener.panel.setExpanded(true);
    }

    static {
        ExpandClickListener.initJoinPoints();
    }

    @Override
    public void onClick(View arg0) {
        JoinPoint linkClosureAndJoinPoint= Factory.makeJP(joinPoint, this, this,arg0);

        AutoTrackAspect aspect=AutoTrackAspect.aspectOf();

        // The order (listener, view, join point) must match the indexes
        // ExpandClickListenerClosure.run reads.
        Object[] arguments=new Object[]{this,arg0,linkClosureAndJoinPoint};

        ProceedingJoinPoint autoLinkClosureAndJoinPoint=new ExpandClickListenerClosure(arguments).linkClosureAndJoinPoint(
                69648);
        aspect.aroundClick(autoLinkClosureAndJoinPoint);
    }

}

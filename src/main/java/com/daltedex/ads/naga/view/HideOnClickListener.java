package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that hides the end card container and tells the end card's video player that the
 * end card was closed.
 */
public class HideOnClickListener implements View.OnClickListener
{
    public final EndCardView host;

    public HideOnClickListener(EndCardView host)
    {
        this.host = host;
    }

    /**
     * Runs only from the closure once the auto-track aspect proceeds; the join point is passed
     * along but not used here.
     */
    static final void handleClick(HideOnClickListener listener, View view, JoinPoint joinPoint) {
        EndCardView.getEndCardContainer(listener.host).setVisibility(View.GONE);
        ((PlayerBase) listener.host.videoView.getPlayer()).play();
    }

    /**
     * The static part describes onClick for the aspect and is built once, when the class loads.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", HideOnClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Cc", "android.view.View", "arg0", "", "void"), 0);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    // The click is routed through the auto-track aspect, which then runs handleClick.
    @Override
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, view,
                joinPoint};
        aspect.aroundOnClick(new HideOnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

}

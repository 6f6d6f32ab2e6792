package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener on the splash view's sound-on icon; it swaps to the muted icon and turns the
 * player's audio off.
 */
public class MuteClickListener implements View.OnClickListener
{
    public final ImageView muteOnIcon;
    public final ImageView muteOffIcon;
    public final SplashVideoView host;

    public MuteClickListener(SplashVideoView host, ImageView muteOnIcon,
            ImageView muteOffIcon)
    {
        this.host = host;
        this.muteOnIcon = muteOnIcon;
        this.muteOffIcon = muteOffIcon;
    }

    /**
     * Runs only from the closure once the auto-track aspect proceeds; the join point is not used.
     */
    static final void handleClick(MuteClickListener listener, View view, JoinPoint joinPoint) {
        listener.muteOnIcon.setVisibility(View.GONE);
        listener.muteOffIcon.setVisibility(View.VISIBLE);
        ((Player) SplashVideoView.getVideoView(listener.host).getPlayer()).setMuted(true);
    }

    /**
     * The static part describes onClick for the aspect and is built once, when the class loads.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", MuteClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.De", "android.view.View", "arg0", "", "void"), 0);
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
        aspect.aroundOnClick(new MuteClickClosure(args).linkClosureAndJoinPoint(69648));
    }

}

/*
 * Handles taps on a player's cover image by routing each click through the ClickTraceAspect
 * tracer's around advice. The static initializer prepares one join-point descriptor for onClick.
 * Each click builds a join point from it and hands it to the aspect inside a closure. The click's
 * own effect lives in onClick_aroundBody0: it hides the cover, shows the controls and mutes the
 * player.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CreativeClickListener implements View.OnClickListener {

    /**
     * Describes the onClick execution for the tracer; it is built once by ajc$preClinit when the
     * class loads, and stays null until then.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    public final PlayerView playerView;

    static {
        // Runs before any instance exists, so ajc$tjp_0 is ready by the first onClick.
        ajc$preClinit();
    }

    public CreativeClickListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", CreativeClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.Hc", "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onClick(View v) {
        // The join point records this listener and the tapped view, so the aspect knows which
        // click it is tracing.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] objArr = {this, v, joinPoint};
        aspect.onClickAround(new CreativeClickListener$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reveals playback: the cover goes GONE and the control overlay becomes VISIBLE, and the video
     * starts out muted.
     */
    static final void onClick_aroundBody0(CreativeClickListener creativeClickListener, View view, JoinPoint joinPoint) {
        PlayerView.getCoverView(creativeClickListener.playerView).setVisibility(View.GONE);
        PlayerView.getControlView(creativeClickListener.playerView).setVisibility(View.VISIBLE);
        ((Player) creativeClickListener.playerView.videoView.getPlayer()).setMuted(true);
    }
}

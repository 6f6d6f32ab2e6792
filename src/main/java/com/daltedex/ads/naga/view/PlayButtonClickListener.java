/*
 * Handles clicks on a VideoAdView button: once playback has finished it reports close event 1 and
 * finishes, and while playing with labelState 1 it reports close event 0, pauses the player and
 * shows an end card. Any other labelState ignores the click. Clicks reach this logic only through
 * the closure handed to AutoTrackAspect's onClickAdvice.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PlayButtonClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public final VideoAdView ad;

    static {
        ajc$preClinit();
    }

    public PlayButtonClickListener(VideoAdView ad) {
        this.ad = ad;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", PlayButtonClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a._d", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClick_aroundBody0(PlayButtonClickListener listener, View v, JoinPoint joinPoint) {
        final VideoAdView ad = listener.ad;
        if (ad.finished) {
            AdEventReporter.getInstance().reportCloseEvent(1, ad.adSession);
            ad.finishPlayback();
        } else {
            final int labelState = ad.labelState;
            if (labelState == 1) {
                AdEventReporter.getInstance().reportCloseEvent(0, ad.adSession);
                ((PlayerBase)ad.videoView.getPlayer()).pausePlayback();
                // A skipTime of -1 with skipped still false marks the ad skipped; skipped is read
                // again below, so what markSkipped sets chooses between the two end-card calls.
                if (ad.skipTime == -1 && !ad.skipped) {
                    ad.markSkipped(true);
                }
                if (ad.skipped) {
                    ad.showEndCard(false);
                } else {
                    ad.endCardView.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // Order must match the closure's casts: listener, view, join point.
        Object[] state = {this, v, joinPoint};
        aspect.onClickAdvice(new PlayButtonClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}

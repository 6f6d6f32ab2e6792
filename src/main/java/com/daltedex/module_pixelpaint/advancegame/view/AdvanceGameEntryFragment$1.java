/*
 * Click listener for the fragment's back view whose onClick does no work itself: it packs itself,
 * the view and a join point into an AspectJ closure and hands that closure to AutoTrackAspect's
 * aroundOnClick. The click body in onClick_aroundBody0 is reached only when the closure's run
 * method is called. The static initializer builds ajc$tjp_0 when the class loads, before any
 * click, because onClick passes it to Factory.makeJP. The body closes the host activity, records a
 * usage event with the current game id and plays a short sound.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdvanceGameEntryFragment$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AdvanceGameEntryFragment this$0;

    static {
        ajc$preClinit();
    }

    // Describes the onClick execution join point handed to the tracing aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("AdvanceGameEntryFragment.java", AdvanceGameEntryFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.advancegame.view.AdvanceGameEntryFragment$1",
                "android.view.View", "v", "", "void"), 110);
    }

    AdvanceGameEntryFragment$1(AdvanceGameEntryFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        AutoTrackAspect.aspectOf().aroundOnClick(new AdvanceGameEntryFragment$1$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(AdvanceGameEntryFragment$1 ajc$this, View view, JoinPoint ajc$tjp) {
        // getActivity() returns null once the fragment is detached, so in that case only the
        // finish call is skipped; the usage event and the sound still run.
        if (ajc$this.this$0.getActivity() != null) {
            ajc$this.this$0.getActivity().finish();
        }
        UsageUtil.recordAdvanceGame("waiting_back_click", "game_id", AdvanceGameManager.getInstance().getCurrentGameId());
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }
}

/*
 * Click listener for the second action that buildReshenView attaches in the long waiting layout.
 * Like the other listeners, onClick only sends an AspectJ closure and join point to
 * AutoTrackAspect's aroundOnClick. The join point static part is prepared in the static
 * initializer. The body in onClick_aroundBody0 opens ToolStoreActivity, records a usage event with
 * the current game id and plays a short sound. Unlike the back listeners, it leaves the host
 * activity open.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdvanceGameEntryFragment$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AdvanceGameEntryFragment this$0;

    static {
        ajc$preClinit();
    }

    // Describes the onClick execution join point handed to the tracing aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("AdvanceGameEntryFragment.java", AdvanceGameEntryFragment$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.advancegame.view.AdvanceGameEntryFragment$3",
                "android.view.View", "v", "", "void"), 178);
    }

    AdvanceGameEntryFragment$3(AdvanceGameEntryFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        AutoTrackAspect.aspectOf().aroundOnClick(new AdvanceGameEntryFragment$3$AjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(AdvanceGameEntryFragment$3 ajc$this, View view, JoinPoint ajc$tjp) {
        // Uses the fragment's own context, not the application context, to start the store screen.
        ToolStoreActivity.startToolStore(ajc$this.this$0.getContext());
        UsageUtil.recordAdvanceGame("waiting_daoju_click", "game_id", AdvanceGameManager.getInstance().getCurrentGameId());
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }
}

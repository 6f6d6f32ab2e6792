/*
 * A click listener for DrawActivity that plays a short sound and opens the tool store. onClick
 * wraps this listener, the view and a fresh join point into DrawActivityClosure6$AjcClosure1 and
 * hands that closure to AutoTrackAspect. The closure's run then calls onClick_aroundBody0. The
 * static join-point part is built once, when the class loads, and is shared by every instance.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure6 implements View.OnClickListener {
    /**
     * Set by ajc$preClinit in the static block, so it is ready before any click arrives.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("DrawActivity.java", DrawActivityClosure6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$6", "android.view.View", "v", "", "void"), 616);
    }

    DrawActivityClosure6(final DrawActivity activity) {
        this.activity = activity;
    }

    // Dispatches the click through the auto-track aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(final View view) {
        JoinPoint root = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect autoTrackAspect = AutoTrackAspect.aspectOf();
        // The order must match the casts in DrawActivityClosure6$AjcClosure1.run: listener at 0,
        // view at 1, join point at 2.
        Object[] arrayOfObject = new Object[]{this, view, root};
        autoTrackAspect.aroundOnClick(new DrawActivityClosure6$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(DrawActivityClosure6 drawActivity6, View view, JoinPoint joinPoint) {
        // The sound manager is looked up from the activity's context field, and the store is
        // started with the value returned by DrawActivity.access$800.
        SoundManager.getSoundManager(drawActivity6.activity.context).playShort(14);
        ToolStoreActivity.startToolStore(DrawActivity.access$800(drawActivity6.activity));
    }
}

/*
 * Handles clicks on the top button when the drawing is finished. Each click goes through the
 * tracking aspect: onClick wraps this listener, the view and a fresh join point in a
 * ToolStoreClickClosure. When the advice proceeds, onToolStoreClicked plays a short sound and
 * opens the tool store from the owning activity.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankResultActivity$4 implements View.OnClickListener {

    /**
     * Built once when the class loads and shared by every instance, so each click only adds the
     * dynamic parts.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RankResultActivity.java", RankResultActivity$4.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity$4", "android.view.View", "v", "", "void"), 146);
    }

    /**
     * The owning activity, used as the context for starting the tool store.
     */
    final RankResultActivity activity;

    RankResultActivity$4(RankResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        aspectOf.aroundViewClick(new ToolStoreClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onToolStoreClicked(RankResultActivity$4 listener, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        ToolStoreActivity.startToolStore(listener.activity);
    }
}

/*
 * Handles clicks on the top button when the drawing is unfinished. onClick sends the click through
 * the tracking aspect's around advice inside a ContinueClickClosure. When the advice proceeds,
 * onContinueClicked records the continue event, plays a short sound and finishes the result
 * activity, so the screen below it in the back stack shows again.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankResultActivity$5 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RankResultActivity.java", RankResultActivity$5.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity$5", "android.view.View", "v", "", "void"), 155);
    }

    final RankResultActivity activity;

    RankResultActivity$5(RankResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click gets a new join point that carries this listener and the clicked view, while
        // the static part is shared.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        aspectOf.aroundViewClick(new ContinueClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onContinueClicked(RankResultActivity$5 listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_ranking", "rank_result_continue_clk");
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        // This path finishes at once and shows no ad, unlike both bottom buttons.
        listener.activity.finish();
    }
}

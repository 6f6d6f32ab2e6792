/*
 * Handles clicks on the bottom button when the drawing is finished. onClick passes the click to
 * the tracking aspect inside a GotoHomeClickClosure. When the advice proceeds, onGotoHomeClicked
 * records the go-home event, plays a short sound and asks the activity to show the full-screen ad
 * before leaving.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankResultActivity$6 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RankResultActivity.java", RankResultActivity$6.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity$6", "android.view.View", "v", "", "void"), 168);
    }

    final RankResultActivity activity;

    RankResultActivity$6(RankResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        aspectOf.aroundViewClick(new GotoHomeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onGotoHomeClicked(RankResultActivity$6 listener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_ranking", "rank_result_goto_home");
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        // The activity finishes only from the ad's closed or full callbacks, so this call does not
        // close the screen by itself.
        listener.activity.showAdThenGoHome();
    }
}

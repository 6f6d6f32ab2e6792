/*
 * Handles clicks on the gashapon entrance of the ranking result screen. onClick does not act
 * directly. It builds a join point for this execution and hands a GashaponEntranceClickClosure to
 * the tracking aspect's around advice. When the advice proceeds, onEntranceClicked records which
 * statistics event applies, based on the activity's drawProgress, and then opens the gashapon
 * screen.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankResultActivity$3 implements View.OnClickListener {

    /**
     * Static description of onClick's execution. It is built once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RankResultActivity.java", RankResultActivity$3.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity$3", "android.view.View", "v", "", "void"), 114);
    }

    final RankResultActivity activity;

    RankResultActivity$3(RankResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The join point gets the static part, this as both the this object and the target, and
        // the clicked view as its only argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        aspectOf.aroundViewClick(new GashaponEntranceClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onEntranceClicked(RankResultActivity$3 listener, View view, JoinPoint joinPoint) {
        // This uses the same threshold the activity uses to mean done, so 1.0 takes the success
        // event and 0.99 takes the fail event.
        if (listener.activity.drawProgress >= 1.0f) {
            StatRecorder.recordEvent("path_luckywheel", "rank_success_entrance_clk");
        } else {
            StatRecorder.recordEvent("path_luckywheel", "rank_fail_entrance_clk");
        }
        GashaponActivity.start(listener.activity);
    }
}

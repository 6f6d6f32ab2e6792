/*
 * Back-button listener for GashaponActivity. A static initialiser prepares the join point's static
 * part once, when the class loads. onClick builds a JoinPoint from it and passes a
 * BackClickClosure to AutoTrackAspect.onViewClick. The closure's run leads to handleClick, which
 * calls the activity's onBackPressed.
 */
package com.game.matrix_pixelmoney.gashapon;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GashaponActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final GashaponActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GashaponActivity.java", GashaponActivity$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.gashapon.GashaponActivity$1", "android.view.View", "v", "", "void"), 87);
    }

    GashaponActivity$1(GashaponActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(GashaponActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order must match the indexes BackClickClosure.run casts: listener, then view, then
        // join point.
        Object[] state = {this, view, joinPoint};
        aspect.onViewClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Listener for the top dialog's close icon. onClick passes the click, as a join point and
 * TopDialogCloseAspect closure, to AutoTrackAspect.aroundClick, and onCloseClicked only dismisses.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TopRewardDialog$1 implements View.OnClickListener {
    /**
     * Set by the static block, which follows this declaration and so runs after the null
     * initializer; makeJP needs it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final TopRewardDialog dialog;

    private static void initJoinPoints(){ Factory factory = new Factory("TopRewardDialog.java", TopRewardDialog$1.class);clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rewardinfo.TopRewardDialog$1", "android.view.View", "v", "", "void"), 58);}

    TopRewardDialog$1(TopRewardDialog dialog) { this.dialog = dialog;}

    /**
     * Unlike the self-rank listener, no close event is recorded here.
     */
    static final void onCloseClicked(TopRewardDialog$1 listener, View view, JoinPoint joinPoint) {listener.dialog.dismissAllowingStateLoss();}

    static {initJoinPoints();}

    // The click body runs through the auto-track aspect, which proceeds into onCloseClicked.
    @Override
    public void onClick(View view){JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);AutoTrackAspect aspect = AutoTrackAspect.aspectOf();Object[] state = new Object[]{this, view, joinPoint};aspect.aroundClick(new TopDialogCloseAspect(state).linkClosureAndJoinPoint(69648));

    }
}

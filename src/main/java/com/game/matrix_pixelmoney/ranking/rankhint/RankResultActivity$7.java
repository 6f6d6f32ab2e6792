/*
 * Handles clicks on the bottom button when the drawing is unfinished. onClick hands the click to
 * the tracking aspect through a NoThanksClickClosure. When the advice proceeds, onNoThanksClicked
 * plays a short sound and starts the same ad-then-home flow as the go-home button.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankResultActivity$7 implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RankResultActivity.java", RankResultActivity$7.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.ranking.rankhint.RankResultActivity$7", "android.view.View", "v", "", "void"), 179);
    }

    final RankResultActivity activity;

    RankResultActivity$7(RankResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        aspectOf.aroundViewClick(new NoThanksClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Unlike RankResultActivity$6, this records no StatRecorder event, although both listeners end
     * in showAdThenGoHome.
     */
    static final void onNoThanksClicked(RankResultActivity$7 listener, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        listener.activity.showAdThenGoHome();
    }
}

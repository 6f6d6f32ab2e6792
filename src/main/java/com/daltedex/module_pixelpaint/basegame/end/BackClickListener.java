/*
 * Handles the back button on the waiting-result screen. onClick builds a join point and a
 * BackClickClosure and hands them to the tracking aspect, which runs onClickBody when it proceeds.
 * The body closes the hosting activity and plays a short sound.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    final WaitingResultFragment fragment;

    BackClickListener(WaitingResultFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Built once by the static initializer, before any onClick, and shared by every click to
     * create its join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    // The actual click handling, invoked through the tracking aspect.
    static final void onClickBody(BackClickListener cptr, View view, JoinPoint joinPoint) {
        // The fragment may already be detached when the click arrives, so the activity is checked
        // before finish(); the sound plays either way.
        if (cptr.fragment.getActivity() != null){
            cptr.fragment.getActivity().finish();
        }
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WaitingResultFragment.java", BackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.end.WaitingResultFragment$1", "android.view.View", "v", "", "void"), 38);
    }

    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // BackClickClosure.run reads these slots back by position, so their order is fixed.
        Object[] args = new Object[]{this, v, joinPoint};
        aspect.aroundClick((new BackClickClosure(args)).linkClosureAndJoinPoint(69648));
    }
}

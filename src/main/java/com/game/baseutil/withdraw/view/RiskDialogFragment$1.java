/*
 * Click handling for a RiskDialogFragment button that only closes the dialog. onClick wraps the
 * click in an AspectJ join point and hands it to AutoTrackAspect in a RiskDialogClickInvoker,
 * while handleClick does the dismiss.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bottom button of RiskDialogFragment: dismisses the dialog, through AutoTrackAspect.
 */
class RiskDialogFragment$1 implements View.OnClickListener {
    /**
     * Static part for onClick, built once in the static block; each click makes its own JoinPoint
     * from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RiskDialogFragment fragment;

    static {
        Factory factory = new Factory("RiskDialogFragment.java", RiskDialogFragment$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.baseutil.withdraw.view.RiskDialogFragment$1", "android.view.View", "v", "", "void"), 48);
    }

    RiskDialogFragment$1(RiskDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the state-loss variant of dismiss and calls no listener.
     */
    static final void handleClick(RiskDialogFragment$1 listener, View v, JoinPoint joinPoint) {
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new RiskDialogClickInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Click handling for a MsgDialogFragment button whose only work is to dismiss. onClick builds an
 * AspectJ join point and passes it, with this listener and the view, to AutoTrackAspect inside a
 * MsgDialogClick2Invoker.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirm button of the coin-to-cash wizard: it only dismisses, through AutoTrackAspect.
 */
class MsgDialogFragment$2 implements View.OnClickListener {
    /**
     * Shared static part describing onClick, made once in the static block; every click pairs it
     * with its own JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MsgDialogFragment fragment;

    static {
        Factory factory = new Factory("MsgDialogFragment.java", MsgDialogFragment$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.baseutil.withdraw.view.MsgDialogFragment$2", "android.view.View", "v", "", "void"), 150);
    }

    MsgDialogFragment$2(MsgDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses with state loss allowed and calls no listener, unlike the other MsgDialogFragment
     * buttons.
     */
    static final void onDismissAdvice(MsgDialogFragment$2 listener, View v, JoinPoint joinPoint) {
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new MsgDialogClick2Invoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

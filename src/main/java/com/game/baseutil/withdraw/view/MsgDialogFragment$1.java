/*
 * Close-click handling for MsgDialogFragment: onClick wraps each click in an AspectJ join point
 * and hands it, with this listener and the view, to AutoTrackAspect inside a
 * MsgDialogClick1Invoker. onCloseAdvice holds the actual close work.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close-button listener of MsgDialogFragment; clicks pass through AutoTrackAspect before onCloseAdvice
 * tells the listener and dismisses.
 */
class MsgDialogFragment$1 implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every instance; each click makes a fresh
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MsgDialogFragment fragment;

    static {
        Factory factory = new Factory("MsgDialogFragment.java", MsgDialogFragment$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.baseutil.withdraw.view.MsgDialogFragment$1", "android.view.View", "v", "", "void"), 87);
    }

    MsgDialogFragment$1(MsgDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Notifies the fragment's listener first, if one is set, then dismisses; a null listener only
     * skips the notification, and the dialog still closes.
     */
    static final void onCloseAdvice(MsgDialogFragment$1 listener, View v, JoinPoint joinPoint) {
        if (listener.fragment.listener != null) listener.fragment.listener.onCloseClick();
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new MsgDialogClick1Invoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

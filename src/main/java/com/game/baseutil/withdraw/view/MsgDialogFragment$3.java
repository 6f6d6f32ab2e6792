/*
 * Click handling for a MsgDialogFragment bottom button. onClick wraps the click in an AspectJ join
 * point and hands it to AutoTrackAspect in a MsgDialogClick3Invoker, and onDismissBottomAdvice
 * holds the work of closing the dialog and calling onBottomClick.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Confirm-withdraw button of the account dialog, routed through AutoTrackAspect.
 */
class MsgDialogFragment$3 implements View.OnClickListener {
    /**
     * Static part describing onClick, made once when the class loads and reused for each click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MsgDialogFragment fragment;

    static {
        Factory factory = new Factory("MsgDialogFragment.java", MsgDialogFragment$3.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.baseutil.withdraw.view.MsgDialogFragment$3", "android.view.View", "v", "", "void"), 189);
    }

    MsgDialogFragment$3(MsgDialogFragment fragment) {
        this.fragment = fragment;
    }

    static final void onDismissBottomAdvice(MsgDialogFragment$3 listener, View v, JoinPoint joinPoint) {
        // The dialog dismisses itself before notifying the listener.
        listener.fragment.dismissAllowingStateLoss();
        // A null listener is allowed: the dialog still closes, and only the callback is skipped.
        if (listener.fragment.listener != null) {
            listener.fragment.listener.onBottomClick();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AutoTrackAspect.aspectOf().aroundOnClick(new MsgDialogClick3Invoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

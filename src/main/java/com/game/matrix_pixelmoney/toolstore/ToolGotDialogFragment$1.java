/*
 * Click handling for ToolGotDialogFragment's button. onClick builds a per-click AspectJ join point
 * and hands it, with this listener and the view, to AutoTrackAspect.aroundClick in a
 * ToolGotDialogFragmentClickClosure, and onClickAroundBody holds the work.
 */
package com.game.matrix_pixelmoney.toolstore;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bottom button listener of ToolGotDialogFragment: tells the listener about the tool, then closes.
 */
class ToolGotDialogFragment$1 implements View.OnClickListener {
    /**
     * Static part for onClick, made once when the class loads and reused for each click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final ToolGotDialogFragment fragment;

    static {
        Factory factory = new Factory("ToolGotDialogFragment.java", ToolGotDialogFragment$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.toolstore.ToolGotDialogFragment$1", "android.view.View", "v", "", "void"), 79);
    }

    ToolGotDialogFragment$1(ToolGotDialogFragment fragment) {
        this.fragment = fragment;
    }

    // Run by ToolGotDialogFragmentClickClosure when the auto-track aspect proceeds with the click.
    static final void onClickAroundBody(ToolGotDialogFragment$1 listener, View v, JoinPoint joinPoint) {
        // The listener gets the fragment's toolModel before the dismiss is requested. With no
        // listener set, the click only closes the dialog and the tool is not reported.
        if (listener.fragment.listener != null) {
            listener.fragment.listener.onToolGot(listener.fragment.toolModel);
        }
        // The state-loss variant avoids an exception if the button is pressed after the
        // host state has been saved.
        listener.fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new ToolGotDialogFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

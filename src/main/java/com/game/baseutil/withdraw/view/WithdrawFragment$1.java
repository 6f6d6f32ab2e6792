/*
 * Ties the visibility of WithdrawFragment's privacyHintView to a compound button. onCheckedChanged
 * builds an AspectJ join point with the boxed checked flag and passes it, with the listener and
 * button, to AutoTrackAspect.around inside a WithdrawSwitchInvoker; handleCheckedChange makes the
 * visibility change.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;
import android.widget.CompoundButton;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Agreement check box listener of WithdrawFragment: the privacy hint shows while the box is
 * unchecked. Changes pass through AutoTrackAspect before handleCheckedChange runs.
 */
class WithdrawFragment$1 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Describes onCheckedChanged(CompoundButton, boolean); made once in the static block and
     * reused for every change.
     */
    private static JoinPoint.StaticPart changeJoinPoint = null;
    final WithdrawFragment fragment;

    static {
        Factory factory = new Factory("WithdrawFragment.java", WithdrawFragment$1.class);
        changeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged",
                "com.game.baseutil.withdraw.view.WithdrawFragment$1", "android.widget.CompoundButton:boolean",
                "buttonView:isChecked", "", "void"), 97);
    }

    WithdrawFragment$1(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checked hides the hint with GONE, which also frees its layout space, and unchecked shows it
     * again. Nothing is stored, so the hint follows only the latest change.
     */
    static final void handleCheckedChange(WithdrawFragment$1 listener, CompoundButton buttonView, boolean isChecked, JoinPoint joinPoint) {
        if (isChecked) {
            listener.fragment.privacyHintView.setVisibility(View.GONE);
        } else {
            listener.fragment.privacyHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        JoinPoint joinPoint = Factory.makeJP(changeJoinPoint, this, this, buttonView, Conversions.booleanObject(isChecked));
        // The flag is boxed with Conversions because the join point arguments and the invoker
        // state are Object arrays.
        Object[] state = {this, buttonView, Conversions.booleanObject(isChecked), joinPoint};
        AutoTrackAspect.aspectOf().around(new WithdrawSwitchInvoker(state).linkClosureAndJoinPoint(69648));
    }
}

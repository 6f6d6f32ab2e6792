/*
 * Holds a click's activity, view and join point; run unpacks state slots 0 to 2 in that order,
 * calls WithdrawQuestionActivity.handleClick and returns null.
 */
package com.game.baseutil.withdraw;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawQuestionClickClosure extends AroundClosure {
    public WithdrawQuestionClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = this.state;
        WithdrawQuestionActivity.handleClick((WithdrawQuestionActivity)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

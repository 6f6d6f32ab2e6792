/*
 * Packs a click's activity, view and join point; run casts state slots 0, 1 and 2 back, calls
 * WithdrawActivity.handleClick with them and returns null.
 */
package com.game.baseutil.withdraw;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawClickClosure extends AroundClosure {
    public WithdrawClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = this.state;
        WithdrawActivity.handleClick((WithdrawActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

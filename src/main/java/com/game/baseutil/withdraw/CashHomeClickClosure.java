/*
 * Holds the activity, view and join point of a click; run casts state slots 0, 1 and 2 back, hands
 * them to CashHomeActivity.handleClick and returns null.
 */
package com.game.baseutil.withdraw;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CashHomeClickClosure extends AroundClosure {
    public CashHomeClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = this.state;
        CashHomeActivity.handleClick((CashHomeActivity)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

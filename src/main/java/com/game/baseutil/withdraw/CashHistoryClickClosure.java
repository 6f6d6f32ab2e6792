/*
 * Carries a click's activity, view and join point in its state array; run unpacks them in that
 * order, calls CashHistoryActivity.handleClick and returns null.
 */
package com.game.baseutil.withdraw;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CashHistoryClickClosure extends AroundClosure {
    public CashHistoryClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = this.state;
        CashHistoryActivity.handleClick((CashHistoryActivity)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

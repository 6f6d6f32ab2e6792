/*
 * Bridges the auto-track aspect back to the Alipay edit screen. run casts state slots 0, 1 and 2
 * to activity, view and join point, passes them to handleClick and returns null.
 */
package com.game.baseutil.withdraw;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawEditAlipayClickClosure extends AroundClosure {
    public WithdrawEditAlipayClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] _args) {
        Object[] state = this.state;
        WithdrawEditAlipayActivity.handleClick((WithdrawEditAlipayActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

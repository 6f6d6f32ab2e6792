/*
 * Lets the around advice run the intercepted click later: the closure keeps the listener, view and
 * join point it was built with and passes them to handleClick when run is called.
 */
package com.game.matrix_pixelmoney.gashapon;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickInvocation extends AroundClosure {
    public ClickInvocation(Object[] objArr) {
        super(objArr);
    }

    // The woven closure state holds the click listener, the clicked view and the join point.
    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        GashaponActivity$2.handleClick((GashaponActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null because the click handling produces no value for the advice to pass on.
        return null;
    }
}

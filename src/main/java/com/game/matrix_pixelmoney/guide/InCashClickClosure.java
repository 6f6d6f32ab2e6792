/*
 * AroundClosure that runs InCashClickListener.clickAdvice. run ignores its args, casts state slots
 * 0, 1 and 2 to the listener, View and JoinPoint, and returns null.
 */
package com.game.matrix_pixelmoney.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InCashClickClosure extends AroundClosure {
    public InCashClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InCashClickListener.clickAdvice(
                (InCashClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries the back listener, clicked view and join point in its state array; run casts them back
 * in that order, hands them to GashaponActivity$1.handleClick and returns null.
 */
package com.game.matrix_pixelmoney.gashapon;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GashaponActivity$1.handleClick((GashaponActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

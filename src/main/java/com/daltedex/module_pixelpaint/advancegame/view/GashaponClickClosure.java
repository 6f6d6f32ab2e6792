/*
 * Carries a GashaponClickListener click into the aspect runtime: run casts the state to listener,
 * view and join point, in that order, calls onClickBody, and returns null since the click returns
 * nothing.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GashaponClickClosure extends AroundClosure {
    public GashaponClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            GashaponClickListener inst = (GashaponClickListener) state[0];
            GashaponClickListener.onClickBody(inst, (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}

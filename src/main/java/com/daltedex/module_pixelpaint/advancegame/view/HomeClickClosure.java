/*
 * Carries a HomeClickListener click into the aspect runtime: run casts the state to listener, view
 * and join point, in that order, calls onClickBody, and returns null because the click has no
 * result.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeClickClosure extends AroundClosure {
    public HomeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            HomeClickListener inst = (HomeClickListener) state[0];
            HomeClickListener.onClickBody(inst, (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}

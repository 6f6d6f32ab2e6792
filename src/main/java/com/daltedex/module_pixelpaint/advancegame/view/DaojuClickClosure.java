/*
 * Carries a DaojuClickListener click into the aspect runtime: run unpacks the captured state as
 * listener, view and join point, in that order, calls onClickBody, and returns null because the
 * click has no result.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DaojuClickClosure extends AroundClosure {
    public DaojuClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            DaojuClickListener inst = (DaojuClickListener) state[0];
            DaojuClickListener.onClickBody(inst, (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}

/*
 * Carries a HintClickListener click into the aspect runtime: run unpacks listener, view and join
 * point from the state array, calls onClickBody, and returns null because the click returns
 * nothing.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HintClickClosure extends AroundClosure {
    public HintClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            HintClickListener inst = (HintClickListener) state[0];
            HintClickListener.onClickBody(inst, (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}

/*
 * AspectJ around-closure that the tracking aspect runs to execute CancelClickListener's click
 * body; it expects state as listener, view, join point.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener listener = (CancelClickListener) state[0];
        CancelClickListener.onClickBody(listener, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

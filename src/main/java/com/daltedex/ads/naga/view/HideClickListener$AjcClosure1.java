/*
 * Around-advice closure for HideClickListener clicks: run takes the listener, view and join point
 * from state, in that order, and calls the click body.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * auto generat
 */
public class HideClickListener$AjcClosure1 extends AroundClosure {

    public HideClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HideClickListener.onClick_aroundBody0((HideClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }

}

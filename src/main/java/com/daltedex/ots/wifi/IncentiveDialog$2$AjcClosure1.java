/*
 * An AspectJ around-closure: AroundClosure keeps the constructor's args as state, and run ignores
 * its own argument. When the aspect proceeds, run unpacks state and calls the static click body of
 * IncentiveDialog$2.
 */
package com.daltedex.ots.wifi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the click's arguments so the tracing aspect can run the real click body.
 */
public class IncentiveDialog$2$AjcClosure1 extends AroundClosure {
    public IncentiveDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots hold the listener, the clicked view and the join point, in the order onClick packs
        // them.
        IncentiveDialog$2.onClick_aroundBody0((IncentiveDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure that the AutoTrackAspect advice runs to perform the real close click. It unpacks the
 * handler, the view and the join point in the order CloseClickHandler.onClick packs them, and it
 * always returns null.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] clone) {
        super(clone);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        CloseClickHandler closeClickHandler = (CloseClickHandler) state[0];
        View parameter0 = (View) state[1];
        JoinPoint parameter1 = (JoinPoint) state[2];

        CloseClickHandler.onClick_aroundBody0(closeClickHandler, parameter0, parameter1);
        return null;
    }
}

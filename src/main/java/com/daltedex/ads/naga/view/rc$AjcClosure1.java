/*
 * Carries the rc listener, the clicked view and the join point through the click aspect, and when
 * run calls rc's click body with them in that order.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class rc$AjcClosure1 extends AroundClosure {
    public rc$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        rc.onClick_aroundBody0((rc) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries the click listener, the clicked view and the join point so the around advice can run the
 * click body later. run unpacks them in that order and returns null.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdClickClosure extends AroundClosure {

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdClickListener.onClickBody((AdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
    public AdClickClosure(Object[] states) { super(states); }
}

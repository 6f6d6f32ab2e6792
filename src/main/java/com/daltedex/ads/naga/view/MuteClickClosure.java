package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Bridges the auto-track aspect back to the listener; the state array must hold listener, view and
 * join point in that order.
 */
public class MuteClickClosure extends AroundClosure {
    public MuteClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The casts depend on the argument order built in onClick.
        MuteClickListener.handleClick((MuteClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

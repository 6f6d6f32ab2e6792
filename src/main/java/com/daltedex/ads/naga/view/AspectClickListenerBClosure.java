/*
 * Holds the listener, view and join point captured by AspectClickListenerB.onClick and, when run,
 * replays the click through onClickAroundBody. The args passed to run are ignored.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AspectClickListenerBClosure extends AroundClosure {
    public AspectClickListenerBClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AspectClickListenerB.onClickAroundBody((AspectClickListenerB) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

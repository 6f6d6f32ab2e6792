/*
 * Holds the splash listener, the clicked view and the join point, and runs ControlClickListener's
 * click body when the auto-track aspect proceeds.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ControlClickListener$OnClickClosure extends AroundClosure {
    public ControlClickListener$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        ControlClickListener.onClickBody((ControlClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

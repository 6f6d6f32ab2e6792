/*
 * Holds the close listener, the clicked view and the join point, and runs the close listener's
 * click body when the auto-track aspect proceeds.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickListener2$OnClickClosure extends AroundClosure {
    public CloseClickListener2$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        CloseClickListener2.onClickBody((CloseClickListener2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

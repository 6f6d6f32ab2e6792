/*
 * Closure that the auto-track aspect runs to carry out BrowserBackListener's click body.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserBackListener$AjcClosure1 extends AroundClosure {
    public BrowserBackListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array holds the listener, the clicked view and the join point in the order
        // BrowserBackListener puts them.
        Object[] state = this.state;
        BrowserBackListener.onClick_aroundBody0((BrowserBackListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

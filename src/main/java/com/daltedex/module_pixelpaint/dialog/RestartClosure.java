/*
 * Wraps a restart tap as an AspectJ around-closure that runs RestartListener.handleClick when the
 * tracking aspect invokes it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RestartClosure extends AroundClosure {

    public RestartClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The argument is ignored. The constructor's array holds the listener, the view and the
        // join point, in that order.
        Object[] staticReady = this.state;
        RestartListener.handleClick((RestartListener) staticReady[0], (View) staticReady[1], (JoinPoint) staticReady[2]);
        return null;
    }
}

package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the tracking aspect calls to run the CTA click logic (of an ActionClickListener or an
 * ActionClickHandler); the state order must match the
 * array built in ActionClickListener.onClick.
 */
public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        if (state[0] instanceof ActionClickHandler) {
            ActionClickHandler.onClick_aroundBody0((ActionClickHandler) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
        ActionClickListener listener = (ActionClickListener) state[0];
        ActionClickListener.onClickBody(listener, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

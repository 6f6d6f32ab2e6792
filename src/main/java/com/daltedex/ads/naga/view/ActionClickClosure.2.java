package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] clone) {
        super(clone);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        ActionClickHandler handler = (ActionClickHandler) state[0];
        View parameter0 = (View) state[1];
        JoinPoint parameter1 = (JoinPoint) state[2];

        ActionClickHandler.onClick_aroundBody0(handler, parameter0, parameter1);
        return null;
    }
}

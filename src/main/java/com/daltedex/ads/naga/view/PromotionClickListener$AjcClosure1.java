package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure that lets the around advice invoke the original onClick body.
 */
public class PromotionClickListener$AjcClosure1 extends AroundClosure {
    public PromotionClickListener$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is this, view, join point, matching the array built in onClick.
        PromotionClickListener.onClick_aroundBody0((PromotionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

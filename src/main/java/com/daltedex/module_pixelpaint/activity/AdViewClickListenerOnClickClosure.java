/*
 * AroundClosure that the auto-track aspect runs to perform the ad view click. Its run ignores its
 * args parameter and uses the listener, view and join point stored at construction.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdViewClickListenerOnClickClosure extends AroundClosure {
    public AdViewClickListenerOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        AdViewClickListener.onClick_aroundBody0((AdViewClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the rules close click body through the tracking aspect; state is listener, view, join
 * point.
 */
public class CloseClickListenerClosure extends AroundClosure
{
    public CloseClickListenerClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = (Object[]) this.state;
        // Index order must match the array built in CloseClickListener.onClick.
        CloseClickListener.onClick_aroundBody0((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

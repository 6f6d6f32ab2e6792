package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the close click body through the tracking aspect; state is listener, view, join point.
 */
public class DismissClickListenerClosure extends AroundClosure
{
    public DismissClickListenerClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = (Object[]) this.state;
        // Index order must match the array built in DismissClickListener.onClick.
        DismissClickListener.onClick_aroundBody0((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries one image-ad click into the tracking aspect and, when the aspect proceeds, runs the
 * listener's click body.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdImageClickListenerClosure extends AroundClosure
{
    public AdImageClickListenerClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // The state array is {listener, view, join point}, in the order
        // AdImageClickListener.onClick builds it.
        Object[] state = (Object[]) this.state;
        AdImageClickListener.onClick_aroundBody0((AdImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

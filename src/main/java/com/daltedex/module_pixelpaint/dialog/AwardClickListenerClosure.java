/*
 * Carries one action-button click into the tracking aspect and, when the aspect proceeds, runs the
 * award listener's click body.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AwardClickListenerClosure extends AroundClosure
{
    public AwardClickListenerClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // The state array is {listener, view, join point}, matching AwardClickListener.onClick.
        Object[] state = (Object[]) this.state;
        AwardClickListener.onClick_aroundBody0((AwardClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Adapts DrawActivityClosure27's click handling to an AspectJ AroundClosure. run casts the three
 * state slots back to listener, view and join point, calls onClick_aroundBody0, and returns null.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivityClosure27$AjcClosure1 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object[] state = this.state;
        DrawActivityClosure27.onClick_aroundBody0((DrawActivityClosure27) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public DrawActivityClosure27$AjcClosure1(Object args[])
    {
        super(args);
    }
}

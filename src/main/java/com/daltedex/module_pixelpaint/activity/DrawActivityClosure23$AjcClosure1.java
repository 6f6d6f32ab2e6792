/*
 * Adapts DrawActivityClosure23's click handling to an AspectJ AroundClosure. run unpacks the saved
 * state array as listener, view and join point, calls the static body, and returns null because
 * the handler returns nothing.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DrawActivityClosure23$AjcClosure1 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object[] state = this.state;
        DrawActivityClosure23.onClick_aroundBody0((DrawActivityClosure23) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

    public DrawActivityClosure23$AjcClosure1(Object args[])
    {
        super(args);
    }
}

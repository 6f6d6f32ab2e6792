/*
 * Adapts DrawActivityClosure30's dialog-click handling to an AspectJ AroundClosure. The button
 * index sits boxed in state slot 2, so run unboxes it with Conversions.intValue before calling the
 * static body, and then returns null.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DrawActivityClosure30$AjcClosure1 extends AroundClosure
{

    @Override
    public Object run(Object args[])
    {
        Object[] state = this.state;
        DrawActivityClosure30.onClick_aroundBody0((DrawActivityClosure30) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]),
                (JoinPoint) state[3]);
        return null;
    }

    public DrawActivityClosure30$AjcClosure1(Object args[])
    {
        super(args);
    }
}

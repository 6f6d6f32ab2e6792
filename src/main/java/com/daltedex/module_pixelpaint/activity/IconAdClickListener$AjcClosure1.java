/*
 * An around-closure that unpacks the state array built in IconAdClickListener.onClick as listener,
 * view and join point, then calls its click body; it returns null because that body is void.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IconAdClickListener$AjcClosure1 extends AroundClosure {
    public IconAdClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IconAdClickListener.onClick_aroundBody0((IconAdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

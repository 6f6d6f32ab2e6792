/*
 * Lets AspectJ around advice resume a click through LoginActivityClosure8, ignoring the array
 * passed to run.
 */
package com.daltedex.dialer.base.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of LoginActivityClosure8 with the closure, view and join point stored at
 * creation, in that order.
 */
class LoginActivityClosure8$AjcClosure1 extends AroundClosure {
    LoginActivityClosure8$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        // A state array in any other order fails here with ClassCastException; run returns null
        // because the click body yields no value.
        LoginActivityClosure8.onClickBody((LoginActivityClosure8) savedState[0], (View) savedState[1], (JoinPoint) savedState[2]);
        return null;
    }
}

/*
 * Around-closure for LoginFooterView clicks: run unpacks the state array saved by onClick as view,
 * clicked View and join point, calls onClickBody, and returns null.
 */
package com.daltedex.dialer.base.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginFooterView$AjcClosure1 extends AroundClosure {
    public LoginFooterView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] savedState = this.state;
        LoginFooterView.onClickBody((LoginFooterView) savedState[0], (View) savedState[1], (JoinPoint) savedState[2]);
        return null;
    }
}

/*
 * Around-closure that unpacks its state array of listener, view and join point, runs
 * DisableClickListener's click body with them, and always returns null.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DisableClickClosure extends AroundClosure {
    public DisableClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] executeParams) {
        Object[] objArr = this.state;
        DisableClickListener.onClickBody((DisableClickListener) objArr[0], (View) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }
}

/*
 * Around-closure that unpacks its state array of listener, view and join point, runs
 * EnableClickListener's click body with them, and always returns null.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnableClickClosure extends AroundClosure {
	public EnableClickClosure(Object[] objArr) {
		super(objArr);
	}

	@Override
	public Object run(Object[] executeParams) {
		Object[] objArr = this.state;
		EnableClickListener.onClickBody((EnableClickListener) objArr[0], (View) objArr[1], (JoinPoint) objArr[2]);
		return null;
	}
}

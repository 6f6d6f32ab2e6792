/*
 * Wraps a start-button click so AutoTrackAspect can run around it: run unpacks the listener, view
 * and join point from the stored state array and calls TimeLimitAwardView$4.onClickBody.
 */
package com.daltedex.module_pixelpaint.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Auto-generated class by AspectJ for Method-execution pointcut
 */
public class TimeLimitAwardView$4$AjcClosure1 extends AroundClosure {
	public TimeLimitAwardView$4$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		TimeLimitAwardView$4.onClickBody((TimeLimitAwardView$4) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

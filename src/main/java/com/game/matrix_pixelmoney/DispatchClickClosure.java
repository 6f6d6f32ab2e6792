/*
 * Two `AroundClosure` subclasses are used by the click advice. This one unpacks the
 * `MainHeaderFragment`, `View` and `JoinPoint` from its state array, hands them to
 * `MainHeaderFragment.dispatchClick`, and returns null.
 */
package com.game.matrix_pixelmoney;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DispatchClickClosure extends AroundClosure {

	public DispatchClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MainHeaderFragment.dispatchClick((MainHeaderFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

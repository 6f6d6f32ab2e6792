/*
 * Unpacks the `MainActivity`, `View` and `JoinPoint` held in the closure's state array, forwards
 * them to `MainActivity.handleRuleClick`, and returns null as the around result.
 */
package com.game.matrix_pixelmoney;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HandleRuleClickClosure extends AroundClosure {

	public HandleRuleClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MainActivity.handleRuleClick((MainActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

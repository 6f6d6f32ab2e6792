/*
 * AspectJ around-closure for the timeout dialog's clicks; run reads the dialog, the clicked view
 * and the join point from its state array and passes them to
 * NewChallengeTimeoutDialogFragment.handleClick.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TimeoutDialogClickClosure extends AroundClosure {

	public TimeoutDialogClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;	// load closure state into temp array
		NewChallengeTimeoutDialogFragment.handleClick((NewChallengeTimeoutDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

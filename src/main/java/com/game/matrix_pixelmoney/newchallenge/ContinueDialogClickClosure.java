/*
 * AspectJ around-closure that the continue dialog's onClick hands to the auto-track aspect; when
 * the aspect proceeds, run unpacks the stored fragment, view and join point and calls the dialog's
 * static handleClick.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContinueDialogClickClosure extends AroundClosure {

	public ContinueDialogClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;	// load closure state into temp array
		NewChallengeContinueDialogFragment.handleClick((NewChallengeContinueDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

/*
 * Around-closure built by NewChallengeFinishFragment.onClick with {this, v, joinPoint}; when the
 * auto-track aspect proceeds, run casts those three state slots back and calls the fragment's
 * static handleClick.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishFragmentClickClosure extends AroundClosure {

	public FinishFragmentClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;	// load closure state into temp array
		NewChallengeFinishFragment.handleClick((NewChallengeFinishFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

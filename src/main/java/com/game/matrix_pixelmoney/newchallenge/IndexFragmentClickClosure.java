/*
 * Around-closure built by NewChallengeIndexFragment.onClick with {this, v, joinPoint}; run ignores
 * its argument, casts the three stored slots back and calls the fragment's static handleClick,
 * returning null.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IndexFragmentClickClosure extends AroundClosure {

	public IndexFragmentClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;	// load closure state into temp array
		NewChallengeIndexFragment.handleClick((NewChallengeIndexFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

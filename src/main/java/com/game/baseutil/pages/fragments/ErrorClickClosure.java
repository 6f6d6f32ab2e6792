/*
 * Holds the fragment, clicked view and join point, in the order ErrorFragment.onClick stores them,
 * so the tracking aspect's around advice can run ErrorFragment.handleClick through run.
 */
package com.game.baseutil.pages.fragments;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ErrorClickClosure extends AroundClosure {
    public ErrorClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ErrorFragment.handleClick((ErrorFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

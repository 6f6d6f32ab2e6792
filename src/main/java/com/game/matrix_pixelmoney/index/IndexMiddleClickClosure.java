/*
 * Lets the auto-track aspect run IndexMiddleFragment's click body. It unpacks the fragment, the
 * clicked view and the join point from its state array, in that order, and returns null.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the woven click handler body of IndexMiddleFragment
public class IndexMiddleClickClosure extends AroundClosure {
    public IndexMiddleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IndexMiddleFragment.handleClick((IndexMiddleFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.game.matrix_pixelmoney.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;

// Runs the woven click handler of GuideCancelDialogFragment with the captured state.
public class GuideCancelDialogClickCall extends org.aspectj.runtime.internal.AroundClosure {
    /**
     * The state array must hold the fragment, the clicked view and the join point in that order,
     * because run reads them by index.
     */
    public GuideCancelDialogClickCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed to run are ignored; only the state captured at construction is
        // forwarded.
        Object[] state = this.state;
        GuideCancelDialogFragment.clickAdvice((GuideCancelDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

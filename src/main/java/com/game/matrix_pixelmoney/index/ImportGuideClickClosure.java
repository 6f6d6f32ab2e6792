/*
 * Lets the auto-track aspect run ImportGuideDialogFragment's click body. The closure takes the
 * fragment, the clicked view and the join point from its state array, in that order, and always
 * returns null.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the woven click handler body of ImportGuideDialogFragment
public class ImportGuideClickClosure extends AroundClosure {
    public ImportGuideClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImportGuideDialogFragment.handleClick((ImportGuideDialogFragment) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

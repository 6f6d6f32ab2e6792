/*
 * Closure that AutoTrackAspect.aroundClick invokes for a dialog click: run() reads the state as
 * fragment, view and join point, in the order FloatOpenDialogFragment.onClick builds it, then
 * calls handleClick.
 */
package com.game.matrix_pixelmoney.floatwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatOpenDialogClickClosure extends AroundClosure {

    public FloatOpenDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatOpenDialogFragment.handleClick((FloatOpenDialogFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}

/*
 * Closure that AutoTrackAspect.aroundClick invokes for a card click: run() reads the state as
 * view, clicked child and join point, in the order FloatView.onClick fills it, then calls
 * handleClick.
 */
package com.game.matrix_pixelmoney.floatwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatViewClickClosure extends AroundClosure {

    public FloatViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatView.handleClick((FloatView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}

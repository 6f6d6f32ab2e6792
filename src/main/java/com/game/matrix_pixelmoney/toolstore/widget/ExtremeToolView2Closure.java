/*
 * Around-closure for ExtremeToolView's subtitle click. run ignores its argument, reads handler,
 * view and join point from state, calls handleClick and returns null.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExtremeToolView2Closure extends AroundClosure {

    public ExtremeToolView2Closure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        ExtremeToolView$2.handleClick((ExtremeToolView$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

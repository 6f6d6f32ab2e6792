/*
 * Around-closure run by the auto-track aspect for ExtremeToolView's progress-label click. run
 * ignores its argument, casts the three state slots to handler, view and join point, calls
 * handleClick and returns null.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExtremeToolView1Closure extends AroundClosure {

    public ExtremeToolView1Closure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        ExtremeToolView$1.handleClick((ExtremeToolView$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

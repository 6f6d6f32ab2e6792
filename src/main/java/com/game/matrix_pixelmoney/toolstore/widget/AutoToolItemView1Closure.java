/*
 * Around-closure that the auto-track aspect runs to perform the original progress-image click. run
 * ignores its argument and reads the handler, view and join point from the state array built in
 * AutoToolItemView$1.onClick. It calls handleClick and returns null.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoToolItemView1Closure extends AroundClosure {

    public AutoToolItemView1Closure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        AutoToolItemView$1.handleClick((AutoToolItemView$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

/*
 * Around-closure for the subtitle click. run ignores its argument and unpacks the handler, view
 * and join point that AutoToolItemView$2.onClick stored in state, in that order. It calls
 * handleClick and always returns null.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoToolItemView2Closure extends AroundClosure {

    public AutoToolItemView2Closure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        AutoToolItemView$2.handleClick((AutoToolItemView$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

/*
 * Wraps saved item-click arguments so the tracking aspect's around advice can proceed into
 * ItemClickListener.advise, which does the real click work.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.advise((ItemClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Wraps saved action-click arguments so the tracking aspect's around advice can proceed into
 * ActionClickListener.advise, which does the real click work.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        ActionClickListener.advise((ActionClickListener) state[0],(View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Lets AspectJ around advice proceed into the click listener's body by holding the listener, the
 * clicked view and the join point, then passing them on in run.
 */
package com.game.matrix_pixelmoney.toolstore;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the woven click body of the dialog fragment's click listener.
public class ToolGotDialogFragmentClickClosure extends AroundClosure {
    public ToolGotDialogFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must be listener, view, then join point.
        ToolGotDialogFragment$1.onClickAroundBody((ToolGotDialogFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

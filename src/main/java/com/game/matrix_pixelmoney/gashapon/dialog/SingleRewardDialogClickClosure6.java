/*
 * Runs the continue advice of SingleRewardDialogFragment$6 as an AroundClosure. run ignores its
 * args, casts state slots 0, 1 and 2 to the fragment, View and JoinPoint, calls continueAdvice and
 * returns null.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SingleRewardDialogClickClosure6 extends AroundClosure {
    public SingleRewardDialogClickClosure6(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SingleRewardDialogFragment$6.continueAdvice(
                (SingleRewardDialogFragment$6) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

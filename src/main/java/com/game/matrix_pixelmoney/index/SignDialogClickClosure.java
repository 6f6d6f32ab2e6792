/*
 * Carries a SignDialogFragment click through an AspectJ around closure. run ignores its args and
 * passes the captured state (fragment, View, JoinPoint) to SignDialogFragment.handleClick.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignDialogClickClosure extends AroundClosure
{
    public SignDialogClickClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        SignDialogFragment.handleClick((SignDialogFragment) state[0],
                (View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

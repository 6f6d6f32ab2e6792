/*
 * Carries a PrivacyFirstDialogFragment click through an AspectJ around closure. run ignores its
 * args and passes the captured state (fragment, View, JoinPoint), in that order, to
 * PrivacyFirstDialogFragment.handleClick.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacyFirstClickClosure extends AroundClosure
{
    public PrivacyFirstClickClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        PrivacyFirstDialogFragment.handleClick((PrivacyFirstDialogFragment) state[0],
                (View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

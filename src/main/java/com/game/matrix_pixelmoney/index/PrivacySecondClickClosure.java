/*
 * Carries a PrivacySecondDialogFragment click through an AspectJ around closure. run ignores its
 * args and passes the captured state (fragment, View, JoinPoint), in that order, to
 * PrivacySecondDialogFragment.handleClick.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacySecondClickClosure extends AroundClosure
{
    public PrivacySecondClickClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        PrivacySecondDialogFragment.handleClick((PrivacySecondDialogFragment) state[0],
                (View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

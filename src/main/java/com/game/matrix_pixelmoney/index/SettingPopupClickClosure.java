/*
 * Carries a SettingPopup click through an AspectJ around closure. run ignores its args and passes
 * state[0..2] (popup, View, JoinPoint), as built in SettingPopup.onClick, to
 * SettingPopup.handleClick.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingPopupClickClosure extends AroundClosure
{
    public SettingPopupClickClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        SettingPopup.handleClick((SettingPopup) state[0],
                (View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

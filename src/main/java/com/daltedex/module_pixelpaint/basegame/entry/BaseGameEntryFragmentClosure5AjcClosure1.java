/*
 * Around closure that unpacks the state captured by BaseGameEntryFragmentClosure5.onClick and
 * calls onClickAround.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseGameEntryFragmentClosure5AjcClosure1 extends AroundClosure {
    public BaseGameEntryFragmentClosure5AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's captured state rather than run's args. It returns null because
        // the click body returns nothing.
        Object[] obj = this.state;
        BaseGameEntryFragmentClosure5.onClickAround((BaseGameEntryFragmentClosure5) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}

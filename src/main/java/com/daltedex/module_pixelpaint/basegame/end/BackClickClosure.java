/*
 * Adapts the back-button click to the AspectJ around-closure form, so the tracking aspect decides
 * when the click body runs.
 */
package com.daltedex.module_pixelpaint.basegame.end;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body when the tracking aspect proceeds.
public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] closureState = this.state;
        // Slot order must match the array built in BackClickListener.onClick: listener, view, then
        // join point.
        BackClickListener.onClickBody((BackClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
        return null;
    }
}

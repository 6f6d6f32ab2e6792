/*
 * Lets the tracking aspect run a finish-button click later. run unpacks the listener, the view and
 * the join point from state and calls SaveClickListener.handleClick.
 */
package com.daltedex.module_pixelpaint.activity;

public class SaveClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public SaveClickClosure(java.lang.Object[] state) {
        super(state);
    }

    @Override
    public Object run(java.lang.Object[] args) {
        Object[] state = ((Object[]) this.state);
        SaveClickListener.handleClick((SaveClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

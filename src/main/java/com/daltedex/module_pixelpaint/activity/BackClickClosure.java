/*
 * Lets the tracking aspect run a back-button click later. run unpacks the listener, the view and
 * the join point from state and passes them to BackClickListener.handleClick.
 */
package com.daltedex.module_pixelpaint.activity;

public class BackClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public BackClickClosure(java.lang.Object[] state) {
        super(state);
    }

    @Override
    public Object run(java.lang.Object[] args) {
        Object[] state = ((Object[]) this.state);
        BackClickListener.handleClick((BackClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

/*
 * Lets the tracking aspect run a colour-slider release later. run unpacks the listener, the seek
 * bar and the join point from state and calls ColorSeekListener.handleStopTracking.
 */
package com.daltedex.module_pixelpaint.activity;

public class ColorSeekClosure extends org.aspectj.runtime.internal.AroundClosure {
    public ColorSeekClosure(java.lang.Object[] state) {
        super(state);
    }

    @Override
    public Object run(java.lang.Object[] args) {
        Object[] state = ((Object[]) this.state);
        ColorSeekListener.handleStopTracking((ColorSeekListener) state[0], (android.widget.SeekBar) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

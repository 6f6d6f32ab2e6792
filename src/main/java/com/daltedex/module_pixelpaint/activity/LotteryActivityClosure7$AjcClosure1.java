/*
 * Runs LotteryActivityClosure7's click body when AutoTrackAspect proceeds with this closure. It
 * unpacks the listener, the clicked view and the join point from the state array, in that order.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LotteryActivityClosure7$AjcClosure1 extends AroundClosure {
    public LotteryActivityClosure7$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryActivityClosure7.onClick_aroundBody0((LotteryActivityClosure7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

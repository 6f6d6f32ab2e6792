/*
 * AroundClosure for the rules click. Its run ignores its args parameter and replays the stored
 * listener, view and join point through onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LotteryActivityClosure14OnClickClosure extends AroundClosure {
    public LotteryActivityClosure14OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        LotteryActivityClosure14.onClick_aroundBody0((LotteryActivityClosure14)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}

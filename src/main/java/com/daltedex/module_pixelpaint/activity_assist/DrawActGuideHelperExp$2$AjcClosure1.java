/*
 * Lets the tracking aspect run the guide close button's click body later, without holding a direct
 * reference to it, by unpacking the saved listener, view and join point and calling the body.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DrawActGuideHelperExp$2$AjcClosure1 extends AroundClosure {
    public DrawActGuideHelperExp$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots must keep the order of the args array built in onClick: listener at 0,
        // clicked view at 1, join point at 2.
        DrawActGuideHelperExp$2.onClick_aroundBody0((DrawActGuideHelperExp$2) state[0], (View) state[1], (JoinPoint) state[2]);
        // The click body returns void, so the closure has no value to pass back.
        return null;
    }
}

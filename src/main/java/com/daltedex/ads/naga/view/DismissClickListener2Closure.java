/*
 * Closure that the click aspect proceeds to run DismissClickListener2's click body with the
 * listener, view and join point captured when it was built.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickListener2Closure extends AroundClosure {
    public DismissClickListener2Closure(Object[] state){
        super(state);
    }


    @Override
    public Object run(Object[] args ){
        // The args parameter is ignored; everything comes from the captured state, indexed 0 to 2
        // as onClick built it.
        Object[] original_state=this.state;

        DismissClickListener2.onClickBody((DismissClickListener2) original_state[0], (View)original_state[1],(JoinPoint)original_state[2]);
        return null;
    }
}

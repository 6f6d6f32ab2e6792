/*
 * Closure that the click aspect proceeds to run ExpandClickListener's click body with the state
 * captured in onClick.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpandClickListenerClosure extends AroundClosure {
    public ExpandClickListenerClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args ){
        // The args parameter is ignored; listener, view and join point are read from the captured
        // state at indexes 0 to 2.
        Object[] original_state=this.state;

        ExpandClickListener.onClickBody((ExpandClickListener) original_state[0], (View)original_state[1],(JoinPoint)original_state[2]);
        return null;
    }
}

/*
 * Around-advice closure for task-row clicks: when the aspect proceeds, it calls
 * HolderClickListener.handleClick with the stored arguments.
 */
package com.game.matrix_pixelmoney.task;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] objects) {
        // The state holds the listener, the view and the join point in the order
        // HolderClickListener.onClick packed them.
        Object[] state = this.state;
        HolderClickListener.handleClick((HolderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

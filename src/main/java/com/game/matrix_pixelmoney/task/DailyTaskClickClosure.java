/*
 * Around-advice closure for DailyTaskActivity clicks: when the aspect proceeds, it unpacks the
 * stored arguments and calls DailyTaskActivity.handleClick.
 */
package com.game.matrix_pixelmoney.task;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DailyTaskClickClosure extends AroundClosure {

    public DailyTaskClickClosure(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] objects) {
        // The state holds the activity, the view and the join point in the order
        // DailyTaskActivity.onClick packed them, so the casts depend on that order.
        Object[] state = this.state;
        DailyTaskActivity.handleClick((DailyTaskActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure for the top dialog's close icon: run reads the listener, view and join point in
 * onClick's order and calls TopRewardDialog$1.onCloseClicked.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopDialogCloseAspect extends AroundClosure {

    public TopDialogCloseAspect(Object[] state){super(state);}

    @Override
    public Object run(Object[] args){Object[] state = this.state;TopRewardDialog$1.onCloseClicked((TopRewardDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);return null;

    }
}

/*
 * Closure that continues a close-icon click: run unpacks the listener, view and join point in the
 * order onClick stored them, and passes them to onCloseClicked.
 */
package com.game.matrix_pixelmoney.ranking.rewardinfo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfDialogCloseAspect extends AroundClosure {

    public SelfDialogCloseAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices and casts must match the array built in SelfRewardInfoDialog$1.onClick.
        SelfRewardInfoDialog$1.onCloseClicked((SelfRewardInfoDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries one captured gashapon entrance click through the tracking aspect's around advice, so the
 * real handler runs when the advice proceeds.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GashaponEntranceClickClosure extends AroundClosure {
    public GashaponEntranceClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state slots follow the order RankResultActivity$3 packed them in: listener, view,
        // then join point.
        RankResultActivity$3.onEntranceClicked(((RankResultActivity$3) this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

/*
 * Carries one captured Continue click through the tracking aspect's around advice, so the real
 * handler runs only when that advice proceeds.
 */
package com.game.matrix_pixelmoney.ranking.rankhint;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContinueClickClosure extends AroundClosure {
    public ContinueClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state slots follow the order the listener packed them in: listener, view, then join
        // point.
        RankResultActivity$5.onContinueClicked(((RankResultActivity$5) this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

/*
 * AspectJ around-closure that replays a click for the first entrance-dialog listener from its
 * stored state.
 */
package com.game.matrix_pixelmoney.gashapon.dialog;

import android.view.View;

public class EntranceClickClosure1 extends org.aspectj.runtime.internal.AroundClosure
{

    public EntranceClickClosure1(Object args[])
    {
        super(args);
    }

    @Override
    public Object run(Object args[])
    {
        // State order is listener, view, join point; run's own args are ignored.
        Object closureState[] = state;
        GashaponEntranceDialog$1.onClickBody((GashaponEntranceDialog$1)closureState[0], (View)closureState[1], (org.aspectj.lang.JoinPoint)closureState[2]);
        return null;
    }
}

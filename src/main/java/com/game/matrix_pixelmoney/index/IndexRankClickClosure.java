/*
 * Carries an IndexRankFragment$1 row click through an AspectJ around closure. run ignores its args
 * and passes the captured state (instance, View, JoinPoint) to IndexRankFragment$1.onRowClick.
 */
package com.game.matrix_pixelmoney.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IndexRankClickClosure extends AroundClosure
{
    public IndexRankClickClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        IndexRankFragment$1.onRowClick((IndexRankFragment$1) state[0],
                (View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

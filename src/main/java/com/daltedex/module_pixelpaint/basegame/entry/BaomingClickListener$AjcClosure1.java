/*
 * Holds the baoming listener, its clicked view and the join point in the closure state array. When
 * AutoTrackAspect proceeds, run unpacks them in that order and calls
 * BaomingClickListener.onClickBody.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaomingClickListener$AjcClosure1 extends AroundClosure
{
  public BaomingClickListener$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = (Object[])this.state;
    BaomingClickListener.onClickBody((BaomingClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

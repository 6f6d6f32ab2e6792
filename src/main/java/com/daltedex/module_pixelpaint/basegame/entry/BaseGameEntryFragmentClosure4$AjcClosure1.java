/*
 * Holds the closure's listener, clicked view and join point in its state array. When the aspect
 * proceeds, run unpacks them in that order and calls BaseGameEntryFragmentClosure4.onClickBody.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseGameEntryFragmentClosure4$AjcClosure1 extends AroundClosure
{
  public BaseGameEntryFragmentClosure4$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = (Object[])this.state;
    BaseGameEntryFragmentClosure4.onClickBody((BaseGameEntryFragmentClosure4)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

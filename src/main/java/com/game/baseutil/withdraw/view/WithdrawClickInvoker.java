/*
 * Around closure whose run ignores its argument and passes the fragment, view and join point held
 * in state to WithdrawFragment.handleClick, returning null.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawClickInvoker extends AroundClosure {
  public WithdrawClickInvoker(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    // The state order must match these casts.
    paramArrayOfObject = this.state;
    WithdrawFragment.handleClick((WithdrawFragment)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}

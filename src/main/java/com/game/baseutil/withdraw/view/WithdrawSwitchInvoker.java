/*
 * Around closure whose run ignores its argument and passes the listener, button, checked flag and
 * join point held in state to WithdrawFragment$1.handleCheckedChange.
 */
package com.game.baseutil.withdraw.view;

import android.widget.CompoundButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WithdrawSwitchInvoker extends AroundClosure {
  public WithdrawSwitchInvoker(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    paramArrayOfObject = this.state;
    // The checked flag sits boxed in the Object array, so Conversions.booleanValue unwraps it.
    WithdrawFragment$1.handleCheckedChange((WithdrawFragment$1)paramArrayOfObject[0], (CompoundButton)paramArrayOfObject[1], Conversions.booleanValue(paramArrayOfObject[2]), (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}

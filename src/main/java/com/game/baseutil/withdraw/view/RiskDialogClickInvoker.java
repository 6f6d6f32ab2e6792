/*
 * Around closure whose run ignores its argument and passes the listener, view and join point held
 * in state to RiskDialogFragment$1.handleClick, returning null.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RiskDialogClickInvoker extends AroundClosure {
  public RiskDialogClickInvoker(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    // The state order must match these casts.
    paramArrayOfObject = this.state;
    RiskDialogFragment$1.handleClick((RiskDialogFragment$1)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}

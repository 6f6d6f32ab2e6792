/*
 * Around closure whose run ignores its argument and passes the listener, view and join point held
 * in state to MsgDialogFragment$3.onDismissBottomAdvice, returning null.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgDialogClick3Invoker extends AroundClosure {
  public MsgDialogClick3Invoker(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    // The state order must match these casts.
    paramArrayOfObject = this.state;
    MsgDialogFragment$3.onDismissBottomAdvice((MsgDialogFragment$3)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}

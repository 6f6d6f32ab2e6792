/*
 * Around closure that passes the activity, view and join point captured by
 * WithdrawHistoryActivity.onClick to onBackClick, ignoring run's argument and returning null.
 */
package com.game.baseutil.withdraw.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WithdrawHistoryClickInvoker extends AroundClosure {
  public WithdrawHistoryClickInvoker(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    // The state order must match these casts.
    paramArrayOfObject = this.state;
    WithdrawHistoryActivity.onBackClick((WithdrawHistoryActivity)paramArrayOfObject[0], (View)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
    return null;
  }
}

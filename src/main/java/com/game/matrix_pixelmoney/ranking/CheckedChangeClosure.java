/*
 * Holds the arguments of one radio-group check change so the tracing aspect can run the real
 * handling later, passing them to RankingActivity$1.handleCheckedChange when run is called.
 */
package com.game.matrix_pixelmoney.ranking;

import android.widget.RadioGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CheckedChangeClosure extends AroundClosure
{
  public CheckedChangeClosure(Object[] closureState)
  {
    super(closureState);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] closureState = state;

    // The run arguments are ignored; the indices must match the order of the state array built in
    // RankingActivity$1.onCheckedChanged, or the casts throw ClassCastException.
    RankingActivity$1.handleCheckedChange((RankingActivity$1)closureState[0], (RadioGroup)closureState[1], Conversions.intValue(closureState[2]), (JoinPoint)closureState[3]);
    return null;
  }
}

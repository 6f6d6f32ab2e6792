/*
 * Closure used by two click listeners. run checks the type of state[0] and sends the call either
 * to DismissClickListener's click body or to DialogManagerClosure3.handleClick.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Carries the woven onClick arguments and runs the original click body.
public class DismissClickListenerClosure extends AroundClosure {
  public DismissClickListenerClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    if (state[0] instanceof DismissClickListener) {
      // From DismissClickListener.onClick.
      DismissClickListener.onClick_aroundBody0((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
    }
    // Anything else in state[0] must be a DialogManagerClosure3 for this cast to succeed.
    DialogManagerClosure3.handleClick((DialogManagerClosure3)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

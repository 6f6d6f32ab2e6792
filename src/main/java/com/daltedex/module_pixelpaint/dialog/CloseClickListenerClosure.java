package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Carries the woven onClick arguments and runs the original click body.
public class CloseClickListenerClosure extends AroundClosure {
  public CloseClickListenerClosure(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // The state order is fixed by onClick: listener, view, join point; reordering the array there
    // breaks these casts.
    if (state[0] instanceof CloseClickListener) {
      // The rules dialog's close, from CloseClickListener.onClick.
      CloseClickListener.onClick_aroundBody0((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
    }
    DialogManagerClosure5.handleClick((DialogManagerClosure5)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

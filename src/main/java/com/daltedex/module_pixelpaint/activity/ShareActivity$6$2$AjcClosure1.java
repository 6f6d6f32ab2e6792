/*
 * Carries the listener, view and join point captured by onClick, so the tracking aspect's around
 * advice can later resume the real click body.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareActivity$6$2$AjcClosure1 extends AroundClosure {
  public ShareActivity$6$2$AjcClosure1(Object[] paramArrayOfObject) {
    super(paramArrayOfObject);
  }
  
  // Runs the original onClick body when the around advice proceeds.
  @Override
  public Object run(Object[] paramArrayOfObject) {
    // state holds the constructor array in the order listener, view, join point, and the casts
    // below rely on that order.
    Object[] arrayOfObject = this.state;
    ShareActivity$6$2.onClick_aroundBody0((ShareActivity$6$2)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}

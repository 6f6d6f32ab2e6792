/*
 * Click listener that closes a dialog and then calls an optional close listener, as long as the
 * activity is alive. onClick hands itself, the view and a join point to AutoTrackAspect.around in
 * a CloseClickListenerClosure. That closure's run calls handleClick here when its first element is
 * not a CloseClickListener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class DialogManagerClosure5 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  
  static {
    initJoinPoint();
  }
  
  private static void initJoinPoint() {
    Factory factory = new Factory("DialogManager.java", DialogManagerClosure5.class);
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.DialogManager$5", "android.view.View", "v", "", "void"), 309);
  }
  
  final Activity activity;
  
  /**
   * May be null, in which case the click only dismisses.
   */
  final View.OnClickListener closeListener;
  
  final Dialog dialog;
  
  DialogManagerClosure5(Activity activity, Dialog dialog, View.OnClickListener closeListener) {
    this.activity = activity;
    this.dialog = dialog;
    this.closeListener = closeListener;
  }
  
  static final void handleClick(DialogManagerClosure5 listener, View view, JoinPoint joinPoint) {
    if (ContextUtil.activityIsAlive(listener.activity)) {
      // There is no null or isShowing check, so dialog must be non-null when the click arrives. A
      // dead activity skips both the dismiss and the close listener.
      listener.dialog.dismiss();
      if (listener.closeListener != null)
        listener.closeListener.onClick(view); 
    } 
  }
  
  // The click is routed through the auto-track aspect, which then runs handleClick.
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
    AutoTrackAspect.getInstance().around((new CloseClickListenerClosure(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
  }
}

/*
 * Click listener that dismisses a dialog and then passes the same click on to a listener the
 * caller supplies, but only while the activity is alive. onClick hands itself, the view and a join
 * point to AutoTrackAspect.around inside a DismissAndForwardClickListenerClosure, and that
 * closure's run calls handleClick.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class DialogManagerClosure4 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  
  static {
    initJoinPoint();
  }
  
  private static void initJoinPoint() {
    Factory factory = new Factory("DialogManager.java", DialogManagerClosure4.class);
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.DialogManager$4", "android.view.View", "v", "", "void"), 262);
  }
  
  final Activity activity;
  
  /**
   * Optional follow-up listener. When it is null, the click only dismisses.
   */
  final View.OnClickListener clickListener;
  
  final Dialog dialog;
  
  DialogManagerClosure4(Activity activity, Dialog dialog, View.OnClickListener clickListener) {
    this.activity = activity;
    this.dialog = dialog;
    this.clickListener = clickListener;
  }
  
  static final void handleClick(DialogManagerClosure4 listener, View view, JoinPoint joinPoint) {
    // If the activity is dead, neither the dismiss nor the forward runs.
    if (ContextUtil.activityIsAlive(listener.activity)) {
      Dialog dialog = listener.dialog;
      // Dismiss runs first, so the forwarded listener sees the dialog already closed. A null or
      // hidden dialog skips dismiss, but the forward still happens.
      if (dialog != null && dialog.isShowing())
        listener.dialog.dismiss(); 
      if (listener.clickListener != null)
        listener.clickListener.onClick(view); 
    } 
  }
  
  // The click is routed through the auto-track aspect, which then runs handleClick.
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
    AutoTrackAspect.getInstance().around((new DismissAndForwardClickListenerClosure(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
  }
}

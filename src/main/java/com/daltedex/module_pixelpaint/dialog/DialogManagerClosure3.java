/*
 * Click listener that closes a dialog only while its activity is still alive. onClick routes the
 * click through AutoTrackAspect.around with a DismissClickListenerClosure, and that closure's run
 * calls handleClick for this type. All instances share one static join-point part, built when the
 * class loads.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class DialogManagerClosure3 implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  
  static {
    initJoinPoint();
  }
  
  private static void initJoinPoint() {
    Factory factory = new Factory("DialogManager.java", DialogManagerClosure3.class);
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.DialogManager$3", "android.view.View", "v", "", "void"), 254);
  }
  
  final Activity activity;
  
  final Dialog dialog;
  
  static final void handleClick(DialogManagerClosure3 listener, View view, JoinPoint joinPoint) {
    // If the activity is dead, the click does nothing. The null and isShowing checks stop dismiss
    // from running on a missing or already hidden dialog.
    if (ContextUtil.activityIsAlive(listener.activity)) {
      Dialog dialog = listener.dialog;
      if (dialog != null && dialog.isShowing())
        listener.dialog.dismiss(); 
    } 
  }
  
  DialogManagerClosure3(Activity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  // The click is routed through the auto-track aspect, which then runs handleClick.
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
    AutoTrackAspect.getInstance().around((new DismissClickListenerClosure(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
  }
}

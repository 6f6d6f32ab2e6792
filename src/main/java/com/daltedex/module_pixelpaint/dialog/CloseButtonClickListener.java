/*
 * Handles a tap on the lottery access dialog's close icon. onClick packs the listener, the view
 * and a join point into a CloseButtonClickListenerClosure and passes it to AutoTrackAspect.around,
 * and that closure's run calls handleClick. handleClick logs a close count, dismisses the dialog
 * and, when the dialog carries a tag, logs a second event with that tag.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseButtonClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  
  static {
    // Builds the static join-point part once, when the class loads, so every onClick has it ready
    // for Factory.makeJP.
    initJoinPoint();
  }
  
  private static void initJoinPoint() {
    Factory factory = new Factory("LotteryAccessDialog.java", CloseButtonClickListener.class);
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryAccessDialog$1", "android.view.View", "v", "", "void"), 83);
  }
  
  final LotteryAccessDialog dialog;
  
  CloseButtonClickListener(LotteryAccessDialog dialog) {
    this.dialog = dialog;
  }
  
  static final void handleClick(CloseButtonClickListener listener, View view, JoinPoint joinPoint) {
    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_access_dialog_close", Integer.valueOf(1));
    listener.dialog.dismiss();
    // A null or empty tag skips the tagged event, but the count event above is recorded either
    // way.
    if (!TextUtils.isEmpty(listener.dialog.tag)) {
      HashMap<String, Object> hashMap = new HashMap<String, Object>();
      hashMap.put("event", "lottery_access_dialog_close");
      hashMap.put("tag", listener.dialog.tag);
      StatRecorder.record(StatConst.MATRIX_PATH, hashMap);
    } 
  }
  
  // The click is routed through the auto-track aspect, which then runs handleClick.
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
    AutoTrackAspect.getInstance().around((new CloseButtonClickListenerClosure(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
  }
}

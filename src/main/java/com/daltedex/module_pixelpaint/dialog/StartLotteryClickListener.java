/*
 * Handles a tap on the lottery access dialog's action button. onClick wraps the listener, the view
 * and a join point into a StartLotteryClickListenerClosure for AutoTrackAspect.around, and that
 * closure's run calls handleClick. handleClick logs a click count, opens LotteryActivity using the
 * dialog's context, dismisses the dialog, and logs a tagged click event when a tag is present.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StartLotteryClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  
  static {
    // The static join-point part is made once, when the class loads, and reused by every click.
    initJoinPoint();
  }
  
  private static void initJoinPoint() {
    Factory factory = new Factory("LotteryAccessDialog.java", StartLotteryClickListener.class);
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryAccessDialog$2", "android.view.View", "v", "", "void"), 97);
  }
  
  final LotteryAccessDialog dialog;
  
  StartLotteryClickListener(LotteryAccessDialog dialog) {
    this.dialog = dialog;
  }
  
  static final void handleClick(StartLotteryClickListener listener, View view, JoinPoint joinPoint) {
    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_access_dialog_click", Integer.valueOf(1));
    Intent intent = new Intent(listener.dialog.getContext(), LotteryActivity.class);
    // The activity is started from the dialog's own context before the dialog is dismissed. The
    // tag check runs after both steps, so an empty tag still opens the lottery.
    listener.dialog.getContext().startActivity(intent);
    listener.dialog.dismiss();
    if (!TextUtils.isEmpty(listener.dialog.tag)) {
      HashMap<String, Object> hashMap = new HashMap<String, Object>();
      hashMap.put("event", "lottery_access_dialog_click");
      hashMap.put("tag", listener.dialog.tag);
      StatRecorder.record(StatConst.MATRIX_PATH, hashMap);
    } 
  }
  
  // The click is routed through the auto-track aspect, which then runs handleClick.
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
    AutoTrackAspect.getInstance().around((new StartLotteryClickListenerClosure(new Object[] { this, view, joinPoint })).linkClosureAndJoinPoint(69648));
  }
}

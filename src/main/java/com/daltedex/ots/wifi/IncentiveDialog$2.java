/*
 * Click listener for the incentive dialog's confirm button. Like the close listener, it routes
 * each click through AutoTrackAspect.aroundViewClick, using a join point built from the static
 * part set up when the class loads.
 */
package com.daltedex.ots.wifi;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.ots.constant.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IncentiveDialog$2 implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final IncentiveDialog dialog;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("IncentiveDialog.java", IncentiveDialog$2.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.ots.wifi.IncentiveDialog$2", "android.view.View", "view", "", "void"),
        67);
  }

  IncentiveDialog$2(IncentiveDialog dialog)
  {
    this.dialog = dialog;
  }

  static final void onClick_aroundBody0(IncentiveDialog$2 listener, View view, JoinPoint joinPoint)
  {
    // Records the confirm stat on every click. Only when a clickListener is set does it call
    // onConfimClick and then dismiss, allowing state loss so the dismissal does not fail after the
    // host has saved its state.
    StatRecorder.record(StatConst.MATRIX_PATH, "key_net_test_dialog_v2_incentive_confirm", Integer.valueOf(1));
    if (listener.dialog.clickListener != null)
    {
      listener.dialog.clickListener.onConfimClick();
      listener.dialog.dismissAllowingStateLoss();
    }
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
    Object[] args = {this, view, joinPoint};
    aspect.aroundViewClick(new IncentiveDialog$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}

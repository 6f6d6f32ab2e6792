/*
 * Click listener for the incentive dialog's close button, woven with AspectJ so that every click
 * passes through AutoTrackAspect before the real handler runs. The class initializer prepares the
 * static join-point part. onClick then builds a join point from it and hands a closure to
 * aroundViewClick, which leads to onClick_aroundBody0.
 */
package com.daltedex.ots.wifi;

import android.util.Log;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.ots.constant.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IncentiveDialog$1 implements View.OnClickListener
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
    ajc$tjp_0 = (factory = new Factory("IncentiveDialog.java", IncentiveDialog$1.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.ots.wifi.IncentiveDialog$1", "android.view.View", "view", "", "void"),
        56);
  }

  IncentiveDialog$1(IncentiveDialog dialog)
  {
    this.dialog = dialog;
  }

  static final void onClick_aroundBody0(IncentiveDialog$1 listener, View view, JoinPoint joinPoint)
  {
    // The close stat is recorded on every click. The callback and the dismissal happen only when
    // the dialog has a clickListener, so with none set the dialog stays open.
    StatRecorder.record(StatConst.MATRIX_PATH, "key_net_test_dialog_v2_incentive_close", Integer.valueOf(1));
    if (listener.dialog.clickListener != null)
    {
      listener.dialog.clickListener.onCloseClick();
      Log.d("TTTT", "--close--");
      listener.dialog.dismissAllowingStateLoss();
    }
  }

  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
    Object[] args = {this, view, joinPoint};
    aspect.aroundViewClick(new IncentiveDialog$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}

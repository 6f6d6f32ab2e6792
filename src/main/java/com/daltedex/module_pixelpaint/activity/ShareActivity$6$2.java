/*
 * Handles a click on the share screen's image ad. The click goes through the AutoTrackAspect
 * around advice, which then runs the body that reports the click to the owning activity's ad
 * helper. The static join-point description is built once when the class loads and is reused for
 * each click.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareActivity$6$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  
  /**
   * The callback that installed this listener; through it the body reaches the owner's ad helper
   * and the ad image view.
   */
  final ShareActivityClosure6 outerListener;
  
  final AD ad;
  
  static {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit() {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("ShareActivity.java", ShareActivity$6$2.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$6$2", "android.view.View",
        "view", "", "void"), 518);
  }
  
  ShareActivity$6$2(ShareActivityClosure6 paramOuterListener, AD paramAD) {
    this.outerListener = paramOuterListener;
    this.ad = paramAD;
  }
  
  /**
   * Reports the click against the stored ad image rather than the clicked view argument, using the
   * ad captured at construction.
   */
  static final void onClick_aroundBody0(ShareActivity$6$2 paramShareActivity$6$2, View paramView, JoinPoint paramJoinPoint) {
    paramShareActivity$6$2.outerListener.owner.adHelper.click(paramShareActivity$6$2.outerListener.adImage, paramShareActivity$6$2.ad);
  }
  
  @Override
  public void onClick(View paramView) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    AutoTrackAspect autoTrackAspect = AutoTrackAspect.aspectOf();
    Object[] args = new Object[] { this, paramView, joinPoint };
    // The args order must match the casts in the closure's run method.
    autoTrackAspect.aroundViewClick(new ShareActivity$6$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}

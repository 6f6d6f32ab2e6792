/*
 * Handles clicks on an icon ad and is created with a LotteryActivityClosure2 owner and the AD
 * being shown. The click passes through AutoTrackAspect.aroundViewClick in a closure whose run
 * calls onClick_aroundBody0. That body uses owner.this$0 to report the click on mIconAdContainer
 * through mIconAdHelper, then asks the helper to fetch another ad.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class LotteryActivityClosure2x1 implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",LotteryActivityClosure2x1.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$2$1","android.view.View","v","","void"),292);
    }

    /**
     * The click body reaches the icon ad helper and the container through this owner's this$0.
     */
    final LotteryActivityClosure2 owner;
    final AD mAd;

    LotteryActivityClosure2x1(LotteryActivityClosure2 owner, AD adapter) {
        this.owner = owner;
        this.mAd = adapter;
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(LotteryActivityClosure2x1.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // Slot order must match the casts in LotteryActivityClosure2x1OnClickClosure.run.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new LotteryActivityClosure2x1OnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }

    static final void onClick_aroundBody0(LotteryActivityClosure2x1 listener, View view, JoinPoint joinPoint) {
        listener.owner.this$0.mIconAdHelper.click(listener.owner.this$0.mIconAdContainer, listener.mAd);
        // This runs after the click is reported, so the click is recorded with the current mAd
        // before a new ad is requested.
        listener.owner.this$0.mIconAdHelper.fetchAd();
    }

}

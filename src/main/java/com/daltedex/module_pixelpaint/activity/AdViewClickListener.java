/*
 * Handles clicks on the ad view of the lottery screen. Each click is wrapped in an AspectJ join
 * point and passed to AutoTrackAspect.aroundViewClick inside a closure. The closure's run calls
 * onClick_aroundBody0, which reports the click on the activity's mAdView with the stored AD to the
 * info-flow ad helper. The static join point part is built once when the class loads and is reused
 * for every click.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdViewClickListener implements View.OnClickListener {

    /**
     * Gives the click body its LotteryActivity, which holds both mInfoFlowAdHelper and mAdView.
     */
    final LotteryActivityClosure adCallback;
    final AD mAd;

    private static JoinPoint.StaticPart joinPoint0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("LotteryActivity.java",AdViewClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.daltedex.module_pixelpaint.activity.LotteryActivity$1$1","android.view.View","view","","void"),229);
    }

    AdViewClickListener(LotteryActivityClosure object, AD adapter) {
        this.adCallback = object;
        this.mAd = adapter;
    }

    static final void onClick_aroundBody0(AdViewClickListener listener, View view, JoinPoint joinPoint) {
        // Reports against the activity's mAdView, not the view argument, together with the AD
        // captured when the listener was attached.
        listener.adCallback.lotteryActivity.mInfoFlowAdHelper.click(listener.adCallback.lotteryActivity.mAdView, listener.mAd);
    }

    @Override
    public void onClick(View view) {
        // Runs the click body through the auto-track aspect
        JoinPoint joinPoint0 = Factory.makeJP(AdViewClickListener.joinPoint0,this,this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The closure's run casts slot 0 to the listener, slot 1 to the view and slot 2 to the
        // join point, so this order must stay.
        Object[] args = new Object[]{this,view,joinPoint0};
        aspect.aroundViewClick((new AdViewClickListenerOnClickClosure(args)).linkClosureAndJoinPoint(69648));
        return;
    }
}

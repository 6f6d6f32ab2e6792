/*
 * Back-button listener that finishes LotteryExchangeActivity. Its onClick does not call finish
 * directly. Instead it passes itself, the view and a join point to AutoTrackAspect.aroundClick,
 * and finish runs when that call proceeds through LotteryExchangeActivity$2$AjcClosure1. The
 * join-point descriptor is created once, in the static initializer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryExchangeActivity$2 implements View.OnClickListener {
    final LotteryExchangeActivity this$0;

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    LotteryExchangeActivity$2(LotteryExchangeActivity this$0) {
        this.this$0 = this$0;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryExchangeActivity.java", LotteryExchangeActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryExchangeActivity$2", "android.view.View", "v", "", "void"), 66);
    }

    static final void onClick_aroundBody0(LotteryExchangeActivity$2 listener, View v, JoinPoint joinPoint) {
        listener.this$0.finish();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundClick(new LotteryExchangeActivity$2$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Submit-button listener for LotteryExchangeActivity. Each click records lottery_ex_post_click and
 * then calls postPrizeInfo, which validates the form and sends it. The listener hands itself, the
 * view and a join point to AutoTrackAspect.aroundClick, which runs onClick_aroundBody0 through
 * LotteryExchangeActivity$1$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryExchangeActivity$1 implements View.OnClickListener {
    final LotteryExchangeActivity this$0;

    /**
     * Join-point descriptor for onClick, built once in the static initializer before any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    LotteryExchangeActivity$1(LotteryExchangeActivity this$0) {
        this.this$0 = this$0;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryExchangeActivity.java", LotteryExchangeActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryExchangeActivity$1", "android.view.View", "v", "", "void"), 57);
    }

    static final void onClick_aroundBody0(LotteryExchangeActivity$1 listener, View v, JoinPoint joinPoint) {
        // The stat is recorded before validation, so clicks that postPrizeInfo rejects are still
        // counted.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_ex_post_click", 1);

        listener.this$0.postPrizeInfo();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundClick(new LotteryExchangeActivity$1$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }
}

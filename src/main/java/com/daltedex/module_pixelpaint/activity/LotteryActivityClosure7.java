/*
 * Records a show-more click and scrolls LotteryActivity's scroll view so the "more" section sits
 * near the top. onClick sends the body through AutoTrackAspect.aroundClick, using
 * LotteryActivityClosure7$AjcClosure1 and the static descriptor built in the static initializer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivityClosure7 implements View.OnClickListener {
    final LotteryActivity this$0;

    /**
     * Join-point descriptor for onClick, created once when the class is initialised and shared by
     * all instances.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    LotteryActivityClosure7(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivityClosure7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$7", "android.view.View", "view", "", "void"), 652);
    }

    static final void onClick_aroundBody0(LotteryActivityClosure7 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_more_click", 1);
        // The target is 30 dp above mMoreLinearLayout's top, which leaves a margin above the
        // section. For example, a top of 1200 px on a screen where 30 dp is 90 px scrolls to 1200
        // - 90 = 1110 px.
        listener.this$0.mScrollView.scrollTo(0,
                listener.this$0.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundClick(new LotteryActivityClosure7$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
    }
}

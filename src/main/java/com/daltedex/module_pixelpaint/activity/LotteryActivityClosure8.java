/*
 * Records a scroll-guide click and scrolls LotteryActivity's scroll view to just above the "more"
 * section. The scroll is the same as LotteryActivityClosure7's; only the stat key differs. onClick
 * sends the body through AutoTrackAspect.aroundClick, using LotteryActivityClosure8$AjcClosure1
 * and the static descriptor built in the static initializer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivityClosure8 implements View.OnClickListener {
    final LotteryActivity this$0;

    /**
     * Join-point descriptor for onClick, built once in the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    LotteryActivityClosure8(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivityClosure8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$8", "android.view.View", "view", "", "void"), 660);
    }

    static final void onClick_aroundBody0(LotteryActivityClosure8 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_scroll_guide_click", 1);
        // The offset is 30 dp converted to pixels: with 30 dp equal to 90 px and a top of 1200 px,
        // the view scrolls to 1110 px.
        listener.this$0.mScrollView.scrollTo(0,
                listener.this$0.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundClick(new LotteryActivityClosure8$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
    }
}

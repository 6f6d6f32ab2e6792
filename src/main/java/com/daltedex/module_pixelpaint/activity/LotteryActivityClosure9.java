/*
 * Closes the notice on LotteryActivity. It records the click, hides mNotifyLayout, sets the
 * KEY_SHOW_NOTIFY preference to false, counts closes in KEY_CLICK_NOTICE_CLOSE and posts
 * click_close_notify on EventBus. The body runs through AutoTrackAspect.aroundClick by way of
 * LotteryActivityClosure9$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class LotteryActivityClosure9 implements View.OnClickListener {
    final LotteryActivity this$0;

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    LotteryActivityClosure9(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivityClosure9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$9", "android.view.View", "view", "", "void"), 672);
    }

    static final void onClick_aroundBody0(LotteryActivityClosure9 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        // Without a notice layout only the stat is recorded. The counter, the preference and the
        // event are all left untouched.
        if (listener.this$0.mNotifyLayout != null) {
            listener.this$0.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
            // The count defaults to 0 when unset, so the first close stores 1.
            int clickNum = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0) + 1;
            PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", clickNum);

            EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));

            // Only the second close stores the current time in milliseconds in
            // KEY_CLOSE_START_TIME. Later closes (3, 4, and so on) leave it unchanged.
            if (clickNum == 2) {
                PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundClick(new LotteryActivityClosure9$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
    }
}

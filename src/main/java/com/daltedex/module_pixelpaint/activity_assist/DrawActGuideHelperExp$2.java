/*
 * Handles a tap on a guide page's close button. onClick wraps the call in a join point and passes
 * it to the tracking aspect. The real work runs only when the aspect proceeds with the closure: it
 * records a step-jump statistic, stops the background music and closes the guide popup.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActGuideHelperExp$2 implements View.OnClickListener {
    final DrawActGuideHelperExp this$0;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // The static part has to exist before any click, because onClick builds every join point
        // from it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DrawActGuideHelperExp.java", DrawActGuideHelperExp$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity_assist.DrawActGuideHelperExp$2", "android.view.View", "v", "", "void"), 128);
    }

    DrawActGuideHelperExp$2(DrawActGuideHelperExp this$0) {
        this.this$0 = this$0;
    }

    /**
     * The stop here is not the only one: colseDialog's dismiss also fires the popup's dismiss
     * listener, which stops the same music and resets the helper.
     */
    static final void onClick_aroundBody0(DrawActGuideHelperExp$2 thiz, View v, JoinPoint ajc$this_call) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_draw_guide_step_jump", 1);
        SoundManager.getSoundManager(thiz.this$0.context).stopLongBgm(20);
        thiz.this$0.colseDialog();
    }

    @Override
    public void onClick(View v) {
        // The join point carries this listener as both this and target, plus the clicked view as
        // its only argument.
        JoinPoint ajc$tjp_0 = Factory.makeJP(onClickJoinPoint, this, this, v);
        Object[] args = {this, v, ajc$tjp_0};
        AutoTrackAspect.aspectOf().aroundOnClick(new DrawActGuideHelperExp$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Handles clicks on DrawActivity's showFinishPaintDialog. After passing through AutoTrackAspect by
 * way of DrawActivityClosure9$AjcClosure1, the body dismisses that dialog if it is showing. Only
 * the img_quchoujiang button does more: it records a stat and, while the activity is still alive,
 * opens LotteryActivity and finishes the draw screen. The static join-point part is set up once,
 * when the class loads.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure9 implements View.OnClickListener {
    /**
     * Set by the static block and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("DrawActivity.java", DrawActivityClosure9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$9", "android.view.View", "v", "", "void"), 755);
    }

    DrawActivityClosure9(final DrawActivity activity) {
        this.activity = activity;
    }

    // Dispatches the click through the auto-track aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(final View view) {
        JoinPoint root = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect autoTrackAspect = AutoTrackAspect.aspectOf();
        // Index order listener, view, join point must match the casts in
        // DrawActivityClosure9$AjcClosure1.run.
        Object[] arrayOfObject = new Object[]{this, view, root};
        autoTrackAspect.aroundOnClick(new DrawActivityClosure9$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(DrawActivityClosure9 drawActivity9, View view, JoinPoint joinPoint) {
        // The dialog is closed first, for every id, so the lottery screen never opens with the
        // dialog still showing.
        if (drawActivity9.activity.showFinishPaintDialog != null && drawActivity9.activity.showFinishPaintDialog.isShowing()) {
            drawActivity9.activity.showFinishPaintDialog.dismiss();
        }
        // Any other view id only dismisses the dialog and leaves the activity as it was.
        if (view.getId() == R.id.img_quchoujiang) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_completepaint_dialog_cjlick", 1);
            // The stat is recorded even when the activity is no longer alive, but navigation
            // happens only while it is, so a dead activity is never used as the intent context or
            // finished.
            if (ContextUtil.activityIsAlive(drawActivity9.activity)) {
                Intent intent = new Intent(drawActivity9.activity, LotteryActivity.class);
                drawActivity9.activity.startActivity(intent);
                // Finishing after the start removes the drawing screen, so pressing back from
                // LotteryActivity does not return to it.
                drawActivity9.activity.finish();
            }
        }
    }
}

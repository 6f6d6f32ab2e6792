/*
 * Handles clicks on the buttons of DrawActivity's showPropDialog. Each click passes through
 * AutoTrackAspect by way of DrawActivityClosure8$AjcClosure1 before onClick_aroundBody0 runs. The
 * body dismisses the dialog if it is showing. For img_jixu it only records a continue stat; for
 * img_choujiang it opens LotteryActivity and records a stat. The static join-point part is created
 * once, when the class loads.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure8 implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every click on every instance.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        final Factory factory = new Factory("DrawActivity.java", DrawActivityClosure8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$8", "android.view.View", "v", "", "void"), 710);
    }

    DrawActivityClosure8(final DrawActivity activity) {
        this.activity = activity;
    }

    // Dispatches the click through the auto-track aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(final View view) {
        JoinPoint root = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect autoTrackAspect = AutoTrackAspect.aspectOf();
        // Index order listener, view, join point must match the casts in
        // DrawActivityClosure8$AjcClosure1.run.
        Object[] arrayOfObject = new Object[]{this, view, root};
        autoTrackAspect.aroundOnClick(new DrawActivityClosure8$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(DrawActivityClosure8 drawActivity8, View view, JoinPoint joinPoint) {
        // The null check covers a dialog that was never created, and dismissal happens for any
        // view id, including ids that neither branch handles.
        if (drawActivity8.activity.showPropDialog != null && drawActivity8.activity.showPropDialog.isShowing()) {
            drawActivity8.activity.showPropDialog.dismiss();
        }
        if (view.getId() == R.id.img_jixu) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_propcomplete_dialog_continueclick", 1);
        } else if (view.getId() == R.id.img_choujiang) {
            // The lottery screen starts before the stat is recorded, and DrawActivity is not
            // finished here, so it stays open beneath LotteryActivity.
            Intent intent = new Intent(drawActivity8.activity, LotteryActivity.class);
            drawActivity8.activity.startActivity(intent);
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_propcomplete_dialog_cjclick", 1);
        }

    }
}

/*
 * Handles clicks on the buttons of DrawActivity's showExistDialog. Each click first passes through
 * AutoTrackAspect.aroundOnClick, and then onClick_aroundBody0 runs. That body dismisses the dialog
 * and branches on the view id. Depending on the id it only records a stat, records one and
 * finishes the activity, or picks a random image from ImageDataHelper and opens a new draw screen
 * for it. The static join-point part is built once, when the class loads, and is reused for every
 * click.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class DrawActivityClosure31 implements View.OnClickListener {
    /**
     * The owning activity; the click body reads its dialog and mGameType fields and can finish it
     * or use it as the launch context.
     */
    final DrawActivity activity;
    /**
     * Stays null until the static block runs ajc$preClinit; after that, every onClick passes it to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    DrawActivityClosure31(final DrawActivity activity) {
        this.activity = activity;
    }
    
    private static void ajc$preClinit() {
        final Factory factory = new Factory("DrawActivity.java", DrawActivityClosure31.class);
        // Describes the listener's onClick as a public void method with one View parameter named
        // v, so the aspect sees that signature for each click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$31", "android.view.View", "v", "", "void"), 2244);
    }
    
    // Dispatches the click through the auto-track aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(final View view) {
        JoinPoint root = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect autoTrackAspect = AutoTrackAspect.aspectOf();
        // The order must match the casts in the closure's run method: index 0 is this listener, 1
        // is the view and 2 is the join point.
        Object[] arrayOfObject = new Object[]{this, view, root};
        autoTrackAspect.aroundOnClick(new DrawActivityClosure31$AjcClosure1(arrayOfObject).linkClosureAndJoinPoint(69648));
    }

    /**
     * The dialog is dismissed before any branch runs, and the null check covers a dialog that was
     * never created; an id other than the three handled ones only dismisses.
     */
    static final void onClick_aroundBody0(final DrawActivityClosure31 listener, final View view, final JoinPoint joinPoint) {
        if (listener.activity.showExistDialog != null && listener.activity.showExistDialog.isShowing()) {
            listener.activity.showExistDialog.dismiss();
        }
        if (view.getId() == R.id.close) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unfinishpaint_dialog_close", 1);
        }
        else if (view.getId() == R.id.img_fangqi) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unfinishpaint_dialog_fqclick", 1);
            // Records the stat before finishing, so the event is logged even though the screen
            // then closes.
            listener.activity.finish();
        }
        else if (view.getId() == R.id.img_huanyifu) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unfinishpaint_dialog_hyfclick", 1);
            final ImagesInfo.ImagesBean randomImageBeanByType = ImageDataHelper.get().getRandomImageBeanByType(false);
            // When no random image comes back, nothing more happens: the dialog is already closed
            // and the current screen stays open.
            if (randomImageBeanByType != null) {
                // The close event goes out on the default EventBus before the replacement screen
                // is started.
                EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
                // A non-empty chapter title takes startActivity and passes the current mGameType;
                // a null or empty title such as "" falls through to startActivity2.
                if (randomImageBeanByType.getChapter_title() != null && randomImageBeanByType.getChapter_title().length() > 0) {
                    DrawActivity.startActivity(listener.activity, randomImageBeanByType.getId(), false, true, true, listener.activity.mGameType);
                }
                else {
                    DrawActivity.startActivity2(listener.activity, randomImageBeanByType.getId(), true);
                }
            }
        }
    }
}

/*
 * Handles the task buttons on LotteryActivity. A click records a stat and stores the chosen task
 * type in the LotteryHelper singleton. It then either offers the unlock dialog for a random locked
 * image or opens DrawActivity on a random image. onClick does not run this work directly: it packs
 * itself, the view and a join point into a closure and passes that to AutoTrackAspect.aroundClick,
 * which reaches onClick_aroundBody0 through LotteryActivityClosure3$AjcClosure1. The shared
 * descriptor ajc$tjp_0 is built in the static initializer, so it exists before any click.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.Button;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class LotteryActivityClosure3 implements View.OnClickListener {
    final LotteryActivity this$0;

    /**
     * Static join-point descriptor for onClick. ajc$preClinit builds it once and every instance
     * shares it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    LotteryActivityClosure3(LotteryActivity this$0) {
        this.this$0 = this$0;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivityClosure3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$3", "android.view.View", "v", "", "void"), 370);
    }

    /**
     * The view is cast to Button without a check, because the text of the paint4, paint7 and
     * paint10 buttons is appended to the stat label. For example, btn_paint7_exchange with text
     * "7" records "TaskTypePaint3_7". An id outside the five handled ones records nothing and
     * leaves mCurrentTaskType unchanged, yet still reaches the random-image branch below.
     */
    static final void onClick_aroundBody0(LotteryActivityClosure3 listener, View v, JoinPoint joinPoint) {
        Button clickBtn = (Button) v;
        int id = clickBtn.getId();
        if (id == R.id.btn_paint1_exchange) {
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypePaint");
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint;
        } else if (id == R.id.btn_unlock_paint) {
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeUnLockPaint;
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypeUnLockPaint");
        } else if (id == R.id.btn_paint4_exchange) {
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint2;
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypePaint2_" + clickBtn.getText());
        } else if (id == R.id.btn_paint7_exchange) {
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint3;
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypePaint3_" + clickBtn.getText());
        } else if (id == R.id.btn_paint10_exchange) {
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom;
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypeUse3SuperBoom_" + clickBtn.getText());
        }
        // Only the unlock button opens the unlock dialog; every other id, unknown ones included,
        // starts drawing. If no image is found, the click ends after the stat and task type are
        // recorded.
        if (id == R.id.btn_unlock_paint) {
            ImagesInfo.ImagesBean imageBean = ImageDataHelper.get().getRandomImageBeanWithNeedUnlock();
            if (imageBean != null) {
                listener.this$0.showUnlockDialog(imageBean.getId(), false);
            }
        } else {
            ImagesInfo.ImagesBean imageBean2 = ImageDataHelper.get().getRandomImageBeanByType(false);
            if (imageBean2 != null) {
                // Subscribers to close_drawActivity get this event before the new DrawActivity is
                // started.
                EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
                // An image with a non-empty chapter title opens through startActivity with three
                // flags set. An untitled image, or one whose title is null, uses startActivity2.
                if (imageBean2.getChapter_title() != null && imageBean2.getChapter_title().length() > 0) {
                    DrawActivity.startActivity(listener.this$0, imageBean2.getId(), false, true, true);
                } else {
                    DrawActivity.startActivity2(listener.this$0, imageBean2.getId(), true);
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The join point records this listener as both this and target, with the view as its
        // argument. The body runs only when aroundClick proceeds with the closure.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        AutoTrackAspect.aspectOf().aroundClick(new LotteryActivityClosure3$AjcClosure1(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }
}

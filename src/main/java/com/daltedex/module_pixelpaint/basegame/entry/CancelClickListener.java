/*
 * Handles the back button of BaomingDialog. onClick passes a join point and a CancelClickClosure
 * to the tracking aspect. The body then dismisses the dialog, records a cancel event with the
 * current game id and plays a short sound.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {

    final BaomingDialog dialog;

    CancelClickListener(BaomingDialog dialog){
        this.dialog = dialog;
    }

    /**
     * Built once in the static initializer and shared by every click to create its join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    // The actual click handling, invoked through the tracking aspect.
    static final void onClickBody(CancelClickListener cptr, View view, JoinPoint joinPoint) {
        // Allowing state loss avoids the exception a plain dismiss throws once the host has saved
        // its state.
        cptr.dialog.dismissAllowingStateLoss();

            UsageUtil.recordBasicGame("baoming_dialog_cancel_click", "game_id", BaseGameManager.getInstance().getCurrentGameId());

        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaomingDialog.java", CancelClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.entry.BaomingDialog$1", "android.view.View", "v", "", "void"), 71);
    }

    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = new Object[]{this, v, joinPoint};
        // The listener, view and join point travel in this array, and the closure's run method
        // reads them back by index.
        aspect.aroundClick((new CancelClickClosure(args)).linkClosureAndJoinPoint(69648));
    }
}

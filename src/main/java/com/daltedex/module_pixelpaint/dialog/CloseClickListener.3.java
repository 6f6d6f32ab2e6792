package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The close click body runs through AutoTrackAspect, so tracking wraps every close tap.
 */
class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final OldAutoDrawDialog dialog;

    CloseClickListener(OldAutoDrawDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 点击逻辑交由埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        // The real work happens only if onClickAround proceeds the closure into handleClick.
        aspect.onClickAround(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(CloseClickListener inst, View v, JoinPoint joinPoint) {
        // dismiss also destroys the ad helper. The speed stays readable afterwards for the stat
        // record.
        inst.dialog.dismiss();
        StatRecorder.record("path_pixelpaint_autopaint", "close_auto_draw_dialog", inst.dialog.mCurrentSpeed);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OldAutoDrawDialog.java", CloseClickListener.class);
        // The signature names OldAutoDrawDialog$1, which ties recorded events to that class name.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.OldAutoDrawDialog$1", "android.view.View", "v", "", "void"), 99);
    }

}

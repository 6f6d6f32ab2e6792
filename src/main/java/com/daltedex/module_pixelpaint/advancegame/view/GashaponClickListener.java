/*
 * Routes the gashapon entrance click through the same closure-and-aspect path as the other result
 * buttons. onClickBody logs a path_luckywheel event whose name depends on whether the owner
 * fragment recorded a win, then opens GashaponActivity. Unlike the item and home buttons, it
 * leaves the result activity open.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.gashapon.GashaponActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 点击扭蛋入口
class GashaponClickListener implements View.OnClickListener {

    final AdvanceResultFragment owner;
    GashaponClickListener(AdvanceResultFragment owner) {
        this.owner = owner;
    }
    /**
     * Built once in the static initializer and shared by all clicks.
     */
    private static JoinPoint.StaticPart joinPoint0 = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AdvanceResultFragment.java", GashaponClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.advancegame.view.AdvanceResultFragment$7", "android.view.View", "v", "", "void"), 184);
    }
    @Override
    public void onClick(View v) {
        // 点击逻辑经埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order of listener, view and join point matches what GashaponClickClosure.run reads.
        GashaponClickClosure closure = new GashaponClickClosure(new Object[]{this, v, joinPoint});
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(GashaponClickListener fragment, View v, JoinPoint joinPoint) {
        // Reads the owner's outcome, so the event name reflects the result only after startBuild
        // has run.
        if (fragment.owner.mIsSuccess) {
            StatRecorder.recordEvent("path_luckywheel", "adv_success_gashapon_entrance_clk");
        } else {
            StatRecorder.recordEvent("path_luckywheel", "adv_fail_gashapon_entrance_clk");
        }
        GashaponActivity.start(fragment.owner.getContext());
    }
}

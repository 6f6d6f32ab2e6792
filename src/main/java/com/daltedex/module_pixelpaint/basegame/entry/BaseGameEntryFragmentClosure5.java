/*
 * Opens the tool store from the fragment's context on click, then records a usage event with the
 * current game id and plays a short sound. As with the tab-opening listener, onClick builds a join
 * point from the static part prepared at class load. It passes a
 * BaseGameEntryFragmentClosure5AjcClosure1 to the tracking aspect, which invokes onClickAround
 * with the listener, view and join point.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseGameEntryFragmentClosure5 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    /**
     * Unlike the tab-opening listener, this leaves the host activity running. The view and join
     * point are accepted but not read.
     */
    static final void onClickAround(BaseGameEntryFragmentClosure5 listener, View view, JoinPoint joinPoint) {
        ToolStoreActivity.startToolStore(listener.fragment.getContext());
        UsageUtil.recordBasicGame("waiting_daoju_click", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseGameEntryFragment.java", BaseGameEntryFragmentClosure5.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.entry.BaseGameEntryFragment$5", "android.view.View", "v", "", "void"), 261);
    }

    static {
        initJoinPoints();
    }

    final BaseGameEntryFragment fragment;

    BaseGameEntryFragmentClosure5(BaseGameEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the tracking aspect
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        AutoTrackAspect tracer = AutoTrackAspect.aspectOf();
        // The array order this, view, joinPoint must match the casts in
        // BaseGameEntryFragmentClosure5AjcClosure1.run.
        tracer.aroundOnClick(new BaseGameEntryFragmentClosure5AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

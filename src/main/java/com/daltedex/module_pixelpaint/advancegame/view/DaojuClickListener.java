/*
 * Handles the item button on the result screen. onClick only packs the click into a join point
 * plus a DaojuClickClosure and hands them to AutoTrackAspect's around-advice; the real work is in
 * onClickBody, reached through the closure's run. That body opens the tool store, passing an extra
 * argument of 5 after a loss, closes the result activity, plays a sound and records a usage event.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.toolstore.ToolStoreActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DaojuClickListener implements View.OnClickListener {

    final AdvanceResultFragment owner;
    DaojuClickListener(AdvanceResultFragment owner) {
        this.owner = owner;
    }
    /**
     * Static description of the wrapped onClick, built once when the class loads and reused by
     * every click.
     */
    private static JoinPoint.StaticPart joinPoint0 = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AdvanceResultFragment.java", DaojuClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.advancegame.view.AdvanceResultFragment$4", "android.view.View", "v", "", "void"), 145);
    }
    @Override
    public void onClick(View v) {
        // 点击逻辑经埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The array order here must match the indexes that DaojuClickClosure.run casts.
        DaojuClickClosure closure = new DaojuClickClosure(new Object[]{this, v, joinPoint});
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    /**
     * The parameter named fragment is the listener; its owner is the result fragment, whose
     * mIsSuccess picks the tool store entry.
     */
    static final void onClickBody(DaojuClickListener fragment, View v, JoinPoint joinPoint) {
        if (fragment.owner.mIsSuccess) {
            ToolStoreActivity.startToolStore(fragment.owner.getContext());
        } else {
            ToolStoreActivity.startToolStore(fragment.owner.getContext(), 5);
        }
        // The store is started before the current activity is finished, and getActivity must still
        // return the activity here.
        fragment.owner.getActivity().finish();
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        UsageUtil.recordAdvanceGame("key_base_game_result_daoju_click", "game_id", BaseGameManager.getInstance().getCurrentGameId());
    }
}

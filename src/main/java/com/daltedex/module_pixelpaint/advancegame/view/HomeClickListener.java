/*
 * Handles the home button on the result screen, routed like the others through a HomeClickClosure
 * and AutoTrackAspect's around-advice. onClickBody starts MainActivity in a new task and then
 * finishes the result activity. Only after that does it play a sound and record the click.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.MainActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeClickListener implements View.OnClickListener {

    final AdvanceResultFragment owner;
    HomeClickListener(AdvanceResultFragment owner) {
        this.owner = owner;
    }
    /**
     * Static description of the wrapped onClick, created once at class load and shared by all
     * clicks.
     */
    private static JoinPoint.StaticPart joinPoint0 = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AdvanceResultFragment.java", HomeClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.advancegame.view.AdvanceResultFragment$5", "android.view.View", "v", "", "void"), 158);
    }
    @Override
    public void onClick(View v) {
        // 点击逻辑经埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The array order must match the indexes HomeClickClosure.run reads.
        HomeClickClosure closure = new HomeClickClosure(new Object[]{this, v, joinPoint});
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(HomeClickListener fragment, View v, JoinPoint joinPoint) {
        // The intent uses the owner's activity as its context, so the fragment must still be
        // attached.
        Intent intent = new Intent(fragment.owner.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.owner.startActivity(intent);
        // Finishing after startActivity lets the main screen launch before the result activity is
        // torn down.
        fragment.owner.getActivity().finish();
        // The sound uses the application context, so it does not depend on the activity being
        // finished.
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        UsageUtil.recordAdvanceGame("key_base_game_result_home_click", "game_id", BaseGameManager.getInstance().getCurrentGameId());
    }
}

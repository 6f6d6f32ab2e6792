/*
 * Handles the reminder button on the result screen. As with the other result buttons, onClick
 * wraps the click in a HintClickClosure for AutoTrackAspect's around-advice, and onClickBody does
 * the work. It tries to open the system set-alarm screen and shows a toast if that launch throws.
 * It then plays a sound and records the click either way.
 */
package com.daltedex.module_pixelpaint.advancegame.view;

import android.content.Intent;
import android.provider.AlarmClock;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HintClickListener implements View.OnClickListener {

    final AdvanceResultFragment owner;
    HintClickListener(AdvanceResultFragment owner) {
        this.owner = owner;
    }
    /**
     * Static description of the wrapped onClick, created once at class load and reused for every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint0 = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AdvanceResultFragment.java", HintClickListener.class);
        joinPoint0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.advancegame.view.AdvanceResultFragment$6", "android.view.View", "v", "", "void"), 170);
    }
    @Override
    public void onClick(View v) {
        // 点击逻辑经埋点切面执行
        JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The state order here must match the casts in HintClickClosure.run.
        HintClickClosure closure = new HintClickClosure(new Object[]{this, v, joinPoint});
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(HintClickListener fragment, View v, JoinPoint joinPoint) {
        try {
            // ACTION_SET_ALARM without extras asks for an alarm-setting screen;
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            Intent openClockIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
            openClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.owner.startActivity(openClockIntent);
        } catch (Exception e) {
            ToastUtil.showMessage(fragment.owner.getContext(), "跳转闹铃失败，您自个去设置吧!");
        }
        // Runs after the try block whether or not the launch worked.
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
        UsageUtil.recordAdvanceGame("key_base_game_result_hint_click", "game_id", BaseGameManager.getInstance().getCurrentGameId());
    }
}

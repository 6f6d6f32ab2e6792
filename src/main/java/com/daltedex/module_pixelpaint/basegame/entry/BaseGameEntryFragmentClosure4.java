/*
 * Handles a click by opening a tab activity, closing the fragment's host activity, recording a
 * usage event with the current game id and playing a short sound. onClick wraps the work in an
 * AspectJ join point and passes it to the tracking aspect as an around closure, which calls back
 * into onClickBody. The static join-point part is built once when the class loads, so it exists
 * before any click, and each click reuses it.
 */
package com.daltedex.module_pixelpaint.basegame.entry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.UsageUtil;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseGameEntryFragmentClosure4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    /**
     * Tries the first activity class by name. If it is not installed, the catch block retargets
     * the same intent to the second class and adds a slide extra, so that intent carries both
     * extras. A failure in the fallback start propagates and skips the steps below.
     * FLAG_ACTIVITY_NEW_TASK is set because the start goes through the application context, not an
     * Activity.
     */
    static final void onClickBody(BaseGameEntryFragmentClosure4 listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent();
        try {
            intent.setClassName(listener.fragment.getContext(), "com.game.matrix_pixelpaint.TabActivity");
            intent.putExtra("extra_from", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseUtil.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fall back to the dialer host's tab activity
            intent.setClassName(listener.fragment.getContext(), "com.daltedex.smartdialer.v6.TPDTabActivity");
            intent.putExtra("slide", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseUtil.getAppContext().startActivity(intent);
        }
        // Runs after either start succeeds. getActivity() must be non-null at this point.
        listener.fragment.getActivity().finish();
        UsageUtil.recordBasicGame("waiting_reshen_click", "game_id", BaseGameManager.getInstance().getCurrentGameId());
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playShort(25);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseGameEntryFragment.java", BaseGameEntryFragmentClosure4.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.basegame.entry.BaseGameEntryFragment$4", "android.view.View", "v", "", "void"), 241);
    }

    static {
        initJoinPoints();
    }

    /**
     * Supplies the context for the intent and the activity that is finished after the click.
     */
    final BaseGameEntryFragment fragment;

    BaseGameEntryFragmentClosure4(BaseGameEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the tracking aspect
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        AutoTrackAspect tracer = AutoTrackAspect.aspectOf();
        // The aspect receives the closure and decides when to run onClickBody; the click body is
        // never called directly from here.
        tracer.aroundOnClick(new BaseGameEntryFragmentClosure4$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Dialog click handler that applies the magic eraser in a DrawActivity. It calls
 * drawView.doMagicEraser, plays a sound, stores the lowered count for prop 1, tells the game
 * manager for the current game type, refreshes the tools, shows a toast and records a consumption
 * stat. num is the prop count captured when the listener was built. The click goes through
 * AutoTrackAspect.aroundDialogClick and DrawActivityClosure30$AjcClosure1.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.DialogInterface;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.advancegame.gameplayer.AdvanceGameManager;
import com.daltedex.module_pixelpaint.basegame.gameplayer.BaseGameManager;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure30
    implements android.content.DialogInterface.OnClickListener
{

    DrawActivityClosure30(DrawActivity activity, int num)
    {
        drawActivity = activity;
        this.num = num;
    }

    static final void onClick_aroundBody0(DrawActivityClosure30 listener, DialogInterface dialog, int which, JoinPoint joinPoint)
    {
        // The eraser is applied before any bookkeeping, so the count is saved only after
        // doMagicEraser returns normally.
        listener.drawActivity.drawView.doMagicEraser();
        SoundManager.getSoundManager(listener.drawActivity.context).playShort(6);
        // Writes num - 1 instead of reading the stored value, so the result depends on num
        // matching the stored count; for example, num 3 stores 2.
        listener.drawActivity.mPropsCountHelper.savePropStorage(1, listener.num - 1);
        // Game type 1 reports to BaseGameManager and type 2 to AdvanceGameManager; any other type
        // skips the report but still saves the count above.
        if (listener.drawActivity.mGameType == 1)
        {
            BaseGameManager.getInstance().useprops("key_base_game_magic_eraser");
        } else
        if (listener.drawActivity.mGameType == 2)
        {
            AdvanceGameManager.getInstance().useprops("key_advance_game_magic_eraser");
        }
        // The refresh follows savePropStorage, so the tool view is redrawn after the new count is
        // written.
        listener.drawActivity.refreshToolView();
        listener.drawActivity.toast("\u6240\u6709\u7684\u9519\u8bef\u90fd\u5df2\u7ecf\u88ab\u6e05\u9664\u4e86", false);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "\u9B54\u6CD5\u68D2");
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The int which is boxed with Conversions.intObject, once for the join point and again for
        // the closure state. Dialog clicks go to aroundDialogClick, not aroundViewClick.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
        AutoTrackAspect.aspectOf().aroundDialogClick((new DrawActivityClosure30$AjcClosure1(new Object[] {this, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("DrawActivity.java", DrawActivityClosure30.class);
        // The signature lists the two parameter types and names joined by colons, as the aspect's
        // Factory expects.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$30", "android.content.DialogInterface:int", "dialog:which", "", "void"), 2120);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final int num;
    final DrawActivity drawActivity;

    static 
    {
        ajc$preClinit();
    }
}

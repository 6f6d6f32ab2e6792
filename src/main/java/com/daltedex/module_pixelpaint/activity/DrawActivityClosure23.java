/*
 * Handles the click on a DrawActivity's auto-draw control. onClick builds a join point and passes
 * the work to AutoTrackAspect.aroundViewClick through DrawActivityClosure23$AjcClosure1, whose run
 * calls back into onClick_aroundBody0, where the real logic is. That body takes one of three
 * paths. With Constants.MOCK set and a NewChallengeDrawActivity, it starts auto-drawing at once at
 * a fixed speed. Otherwise it records a stat and opens OldAutoDrawDialog or AutoDrawDialog,
 * depending on whether AccountUtil reports a logged-in user. The static initializer fills
 * ajc$tjp_0 when the class loads, before any click can pass it to Factory.makeJP.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.AutoDrawDialog;
import com.daltedex.module_pixelpaint.dialog.OldAutoDrawDialog;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DrawActivityClosure23
    implements android.view.View.OnClickListener
{

    DrawActivityClosure23(DrawActivity activity)
    {
        drawActivity = activity;
    }

    /**
     * Static, with the listener passed in explicitly, so the closure can call it; all state it
     * reads or writes lives on listener.drawActivity.
     */
    static final void onClick_aroundBody0(DrawActivityClosure23 listener, View view, JoinPoint joinPoint)
    {
        if (Constants.MOCK && listener.drawActivity instanceof NewChallengeDrawActivity)
        {
            // The speed is forced to 60 on this path, so the value passed to startAutoDraw below
            // is 200 / 60, which integer division makes 3.
            listener.drawActivity.currentSpeed = 60;
            listener.drawActivity.getWindow().addFlags(128);
            listener.drawActivity.mAutoDrawTimeView.startCountDown();
            listener.drawActivity.mAutoDrawTimeView.updateSpeed(listener.drawActivity.currentSpeed);
            listener.drawActivity.hasPained = true;
            listener.drawActivity.drawView.startAutoDraw(200 / listener.drawActivity.currentSpeed);
            return;
        }
        // The current speed goes with the stat, which is recorded on both dialog paths but never
        // on the mock path, which returns before this line.
        StatRecorder.record(StatConst.MATRIX_PATH, "click_auto_draw_icon", Integer.valueOf(listener.drawActivity.currentSpeed));
        if (!AccountUtil.isLogged())
        {
            // Logged-out path: the guide is hidden, and the ad listener is attached to
            // OldAutoDrawDialog only after show(); no dismiss listener is set here.
            listener.drawActivity.mAutoDrawGuide.setVisibility(View.GONE);
            OldAutoDrawDialog dialog = new OldAutoDrawDialog(listener.drawActivity, listener.drawActivity.currentSpeed);
            dialog.show();
            dialog.setAdListener(new DrawActivityClosure23x1(listener));
            return;
        } else
        {
            listener.drawActivity.mAutoDrawGuide.setVisibility(View.GONE);
            // Slides the time view left by its left offset plus its width, so its right edge ends
            // at its parent's left edge; for example, left 20 and width 100 give translationX
            // -120, over 300 ms.
            listener.drawActivity.mAutoDrawTimeView.animate().translationX(-(listener.drawActivity.mAutoDrawTimeView.getLeft() + listener.drawActivity.mAutoDrawTimeView.getWidth())).setDuration(300L).start();
            int[] location = new int[2];
            listener.drawActivity.mAutoDrawTimeView.getLocationInWindow(location);
            // The time view's window coordinates and the activity's game type go to the dialog
            // along with the speed.
            AutoDrawDialog dialog = new AutoDrawDialog(listener.drawActivity, listener.drawActivity.currentSpeed, location, listener.drawActivity.mGameType);
            dialog.show();
            dialog.setAdListener(new DrawActivityClosure23x2(listener));
            // Only the logged-in dialog gets a dismiss listener, DrawActivityClosure23x3, besides
            // its ad listener.
            dialog.setOnDismissListener(new DrawActivityClosure23x3(listener));
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        // The handler body is reached only through the closure's run method, called from
        // AutoTrackAspect.aroundViewClick; the number passed to linkClosureAndJoinPoint is kept as
        // given.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundViewClick((new DrawActivityClosure23$AjcClosure1(new Object[] {this, view, joinPoint}).linkClosureAndJoinPoint(69648)));
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("DrawActivity.java", DrawActivityClosure23.class);
        // Describes onClick for the aspect as a method taking one View named view and returning
        // void, declared in DrawActivity$23; the source position argument is kept as given.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$23", "android.view.View", "view", "", "void"), 1440);
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity drawActivity;

    static 
    {
        ajc$preClinit();
    }
}

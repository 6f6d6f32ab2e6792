/*
 * Click listener for the button in the in-cash guide tip, holding the helper, the Lighter overlay
 * and the activity. After its click passes through AutoTrackAspect.aroundClick via
 * InCashClickClosure, it dismisses the overlay and moves on to the back-button guide.
 */
package com.game.matrix_pixelmoney.guide;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.baseutil.withdraw.GuideCashHomeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import me.samlss.lighter.Lighter;

class InCashClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;
    final CashGuideHelper helper;
    final Lighter lighter;
    final GuideCashHomeActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The join point is described with the CashGuideHelper.java file name and the
        // CashGuideHelper$2 onClick signature rather than this class's name. Tracked clicks
        // therefore report under that signature.
        Factory factory = new Factory("CashGuideHelper.java", InCashClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.guide.CashGuideHelper$2",
                        "android.view.View", "view", "", "void"), 93);
    }

    InCashClickListener(CashGuideHelper helper, Lighter lighter, GuideCashHomeActivity activity) {
        this.helper = helper;
        this.lighter = lighter;
        this.activity = activity;
    }

    /**
     * Dismiss runs before showBackGuide, so the in-cash overlay is gone before the next one
     * appears. The view and joinPoint parameters are not used.
     */
    static final void clickAdvice(InCashClickListener listener, View view, JoinPoint joinPoint) {
        listener.lighter.dismiss();
        listener.helper.showBackGuide(listener.activity);
    }

    // The click is routed through the auto-track aspect, which then runs clickAdvice.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        // The order listener, view, joinPoint must match the casts in InCashClickClosure.run;
        // changing only one side fails with ClassCastException.
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new InCashClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Handles the close control of an AppPromptView. onClick builds an AspectJ join point, wraps
 * itself, the view and that join point in a closure, and hands the closure to the auto-track
 * aspect. The aspect then runs onClickBody through the closure. The join point's static part is
 * built once when the class loads and is shared by every click.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloseClickListener2 implements View.OnClickListener {
    public final AppPromptView ad;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SourceFile", CloseClickListener2.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.x", "android.view.View", "arg0", "", "void"), 0);
    }

    public CloseClickListener2(AppPromptView ad) {
        this.ad = ad;
    }

    /**
     * Tells the prompt's listener about the close first, then hides and removes the prompt under
     * either of two separate checks.
     */
    static final void onClickBody(CloseClickListener2 closeClickListener, View v, JoinPoint joinPoint) {
        if (closeClickListener.ad.listener != null) {
            closeClickListener.ad.listener.onClose();
        }
        if (closeClickListener.ad.isAttached()) {
            closeClickListener.ad.hideAndRemove();
        }
        if (closeClickListener.ad.container != null) {
            closeClickListener.ad.hideAndRemove();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // The click body runs through the auto-track aspect so the click can be traced.
        AutoTrackAspect.aspectOf().aroundOnClick(new CloseClickListener2$OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}

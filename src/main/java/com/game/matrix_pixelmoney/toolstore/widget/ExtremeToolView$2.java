/*
 * Click handler for ExtremeToolView's tutorial subtitle. It uses the same path as the progress
 * handler: onClick, then the aspect's aroundOnClick, then ExtremeToolView2Closure, then
 * handleClick. The last step calls onActionClick with the bound tool. A null listener is
 * tolerated, so the tap is simply ignored. The join-point descriptor is built once when the class
 * loads.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolActionListener;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExtremeToolView$2 implements View.OnClickListener {

    /**
     * Join-point descriptor shared by all instances; filled in the static block below.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final ExtremeToolView this$0;
    final ToolActionListener val$listener;
    final Tool val$tool;

    static {
        ajc$preClinit();
    }

    ExtremeToolView$2(ExtremeToolView extremeToolView, ToolActionListener toolActionListener, Tool tool) {
        this.this$0 = extremeToolView;
        this.val$listener = toolActionListener;
        this.val$tool = tool;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The listener call happens only if the aspect runs the closure.
        AutoTrackAspect.aspectOf().aroundOnClick(new ExtremeToolView2Closure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(ExtremeToolView$2 extremeToolView$2, View view, JoinPoint joinPoint) {
        // Guard that makes a null listener a no-op for the subtitle tap.
        if (extremeToolView$2.val$listener != null) {
            extremeToolView$2.val$listener.onActionClick(extremeToolView$2.val$tool);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExtremeToolView.java", ExtremeToolView$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.toolstore.widget.ExtremeToolView$2", "android.view.View", "v", "", "void"), 75);
    }
}

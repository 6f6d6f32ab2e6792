/*
 * Click handler that ExtremeToolView puts on its progress label. A click goes from onClick to the
 * auto-track aspect's aroundOnClick, which runs a closure. The closure calls handleClick, and
 * handleClick passes the view and tool to the listener's onItemClick. The static join-point
 * descriptor is created once during class initialization and reused for every click.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolActionListener;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExtremeToolView$1 implements View.OnClickListener {

    /**
     * Descriptor of this class's onClick execution, assigned by ajc$preClinit before any instance
     * is built.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final ExtremeToolView this$0;
    final ToolActionListener val$listener;
    final Tool val$tool;

    static {
        ajc$preClinit();
    }

    ExtremeToolView$1(ExtremeToolView extremeToolView, ToolActionListener toolActionListener, Tool tool) {
        this.this$0 = extremeToolView;
        this.val$listener = toolActionListener;
        this.val$tool = tool;
    }

    @Override
    public void onClick(View view) {
        // The state array order (handler, view, join point) must match the indices
        // ExtremeToolView1Closure.run reads.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundOnClick(new ExtremeToolView1Closure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * No null check here: a null listener given to bind makes a label click throw
     * NullPointerException.
     */
    static final void handleClick(ExtremeToolView$1 extremeToolView$1, View view, JoinPoint joinPoint) {
        extremeToolView$1.val$listener.onItemClick(extremeToolView$1.this$0, extremeToolView$1.val$tool);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExtremeToolView.java", ExtremeToolView$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.toolstore.widget.ExtremeToolView$1", "android.view.View", "v", "", "void"), 64);
    }
}

/*
 * Click handler that AutoToolItemView puts on its progress image. Each click goes to the
 * auto-track aspect's aroundOnClick as a closure, and the aspect runs that closure. The closure
 * then calls handleClick, which passes the item view and its bound tool to the listener's
 * onItemClick. The static join-point descriptor is built once when the class loads and is shared
 * by every click.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolActionListener;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoToolItemView$1 implements View.OnClickListener {

    /**
     * Describes the onClick execution (its signature and source location). The static initializer
     * fills it before any instance exists, so makeJP never sees null.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final AutoToolItemView this$0;
    final ToolActionListener val$listener;
    final Tool val$tool;

    static {
        ajc$preClinit();
    }

    AutoToolItemView$1(AutoToolItemView autoToolItemView, ToolActionListener toolActionListener, Tool tool) {
        this.this$0 = autoToolItemView;
        this.val$listener = toolActionListener;
        this.val$tool = tool;
    }

    @Override
    public void onClick(View view) {
        // Packs this, the clicked view and the join point into the closure's state array in that
        // order; the closure's run reads them back by index.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AutoTrackAspect.aspectOf().aroundOnClick(new AutoToolItemView1Closure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Calls onItemClick with no null check, so a null listener passed to bind makes a progress
     * click throw NullPointerException.
     */
    static final void handleClick(AutoToolItemView$1 autoToolItemView$1, View view, JoinPoint joinPoint) {
        autoToolItemView$1.val$listener.onItemClick(autoToolItemView$1.this$0, autoToolItemView$1.val$tool);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AutoToolItemView.java", AutoToolItemView$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.toolstore.widget.AutoToolItemView$1", "android.view.View", "v", "", "void"), 72);
    }
}

/*
 * Handles a tap on a tool row's subtitle link by passing it through AutoTrackAspect's around
 * advice before notifying the listener. onClick builds a join point from a static part that is
 * created once in the static initializer. It packs itself, the view and that join point into an
 * ActionClickClosure and hands it to aroundClick. Only when the aspect proceeds does advise run
 * and call onActionClick.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {

    final ToolAdapter.ToolViewHolder holder;
    final ToolActionListener listener;
    final Tool tool;

    private static void initJoinPoint() {
        Factory factory = new Factory("NormalToolAdapter.java", ActionClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.toolstore.widget.config.NormalToolAdapter$NormalToolViewHolder$2",
                "android.view.View", "v", "", "void"), 101);
    }

    static {
        initJoinPoint();
    }

    /**
     * Assigned by the static block above; this declaration has no initializer, so its later
     * position in the text does not reset the value.
     */
    private static JoinPoint.StaticPart joinPoint;

    /**
     * A null listener makes the click do nothing; the view and join point arguments are not read.
     */
    static final void advise(ActionClickListener actionClickListener, View view, JoinPoint clickPoint) {
        if (actionClickListener.listener != null) {
            actionClickListener.listener.onActionClick(actionClickListener.tool);
        }
    }

    ActionClickListener(ToolAdapter.ToolViewHolder holder, ToolActionListener listener, Tool tool) {
        this.holder = holder;
        this.listener = listener;
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        JoinPoint clickPoint = Factory.makeJP(joinPoint, ActionClickListener.this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, clickPoint};
        // Only the closure's run reaches advise, so if aroundClick does not proceed, the listener
        // is never called.
        aspect.aroundClick(new ActionClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Handles a tap on a tool row's progress text by passing it through AutoTrackAspect's around
 * advice before notifying the listener. onClick builds a join point from a static part that is
 * created once at class load. It bundles itself, the view and that join point into an
 * ItemClickClosure for aroundClick. If the aspect proceeds, advise calls onItemClick.
 */
package com.game.matrix_pixelmoney.toolstore.widget.tool;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {

    final ToolAdapter.ToolViewHolder holder;
    final ToolActionListener listener;
    final Tool tool;

    private static void initJoinPoint() {
        Factory factory = new Factory("NormalToolAdapter.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.toolstore.widget.config.NormalToolAdapter$NormalToolViewHolder$1", "android.view.View", "v", "", "void"), 88);
    }

    static {
        initJoinPoint();
    }

    /**
     * Set by the static block above; having no initializer, this later declaration leaves that
     * value in place.
     */
    private static JoinPoint.StaticPart joinPoint;

    static final void advise(ItemClickListener itemClickListener, View view, JoinPoint clickPoint) {
        if (itemClickListener.listener != null) {
            // Passes the holder's whole row view, not the clicked progress text view v, so
            // receivers see the row.
            itemClickListener.listener.onItemClick(itemClickListener.holder.itemView, itemClickListener.tool);
        }
    }

    ItemClickListener(ToolAdapter.ToolViewHolder holder, ToolActionListener listener, Tool tool) {
        this.holder = holder;
        this.listener = listener;
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        JoinPoint clickPoint = Factory.makeJP(joinPoint, ItemClickListener.this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, clickPoint};
        // advise runs only through the closure, so the listener is reached only if aroundClick
        // proceeds.
        aspect.aroundClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

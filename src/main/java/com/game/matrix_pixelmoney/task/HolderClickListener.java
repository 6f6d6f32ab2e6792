/*
 * Click listener for a task row's action button. It routes each click through the auto-track
 * aspect, and ItemClickClosure then calls handleClick, which passes the holder's current TaskInfo
 * to the adapter's OnItemClickListener.
 */
package com.game.matrix_pixelmoney.task;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HolderClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Read at click time, so the click reports whichever task the holder is bound to at that
     * moment.
     */
    final TaskAdapter.HolderItem holder;

    static {
        initJoinPoints();
    }

    // Join point describing onClick, handed to the auto-track aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("TaskAdapter.java", HolderClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.task.TaskAdapter$HolderItem$1", "android.view.View",
                        "v", "", "void"), 143);
    }

    HolderClickListener(TaskAdapter.HolderItem holder) {
        this.holder = holder;
    }

    /**
     * Does nothing when the adapter has no listener. In the daily task screen, the listener is
     * DailyTaskActivity's itemClickListener.
     */
    static final void handleClick(HolderClickListener clickListener, View v, JoinPoint joinPoint) {
        if (clickListener.holder.adapter.listener != null) {
            clickListener.holder.adapter.listener.onClick(clickListener.holder.task);
        }
    }

    // Click handling runs through the auto-track aspect
    @Override
    public void onClick(View v) {
        // Packs this listener, the view and the join point in the order ItemClickClosure.run
        // unpacks them.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundViewClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

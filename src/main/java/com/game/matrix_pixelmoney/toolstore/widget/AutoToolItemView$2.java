/*
 * Click handler that AutoToolItemView puts on its tutorial subtitle. It follows the same path as
 * the progress handler: onClick, then the aspect's aroundOnClick, then the closure, then
 * handleClick. The difference is in the last step. This handler calls onActionClick with only the
 * tool, and it does nothing when bind was given a null listener. Its join-point descriptor is
 * likewise built once at class load.
 */
package com.game.matrix_pixelmoney.toolstore.widget;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.matrix_pixelmoney.toolstore.widget.tool.ToolActionListener;
import com.game.matrix_pixelmoney.toolstore.widget.tool.Tool;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoToolItemView$2 implements View.OnClickListener {

    /**
     * Join-point descriptor for this class's onClick, set by ajc$preClinit during static
     * initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final AutoToolItemView this$0;
    final ToolActionListener val$listener;
    final Tool val$tool;

    static {
        ajc$preClinit();
    }

    AutoToolItemView$2(AutoToolItemView autoToolItemView, ToolActionListener toolActionListener, Tool tool) {
        this.this$0 = autoToolItemView;
        this.val$listener = toolActionListener;
        this.val$tool = tool;
    }

    @Override
    public void onClick(View view) {
        // The join point carries this handler as both this and target and the view as the only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The listener call happens only if the aspect runs the closure, so click behaviour
        // depends on what aroundOnClick does with it.
        AutoTrackAspect.aspectOf().aroundOnClick(new AutoToolItemView2Closure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(AutoToolItemView$2 autoToolItemView$2, View view, JoinPoint joinPoint) {
        // A null listener is allowed here: the tap is then ignored.
        if (autoToolItemView$2.val$listener != null) {
            autoToolItemView$2.val$listener.onActionClick(autoToolItemView$2.val$tool);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AutoToolItemView.java", AutoToolItemView$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.toolstore.widget.AutoToolItemView$2", "android.view.View", "v", "", "void"), 84);
    }
}

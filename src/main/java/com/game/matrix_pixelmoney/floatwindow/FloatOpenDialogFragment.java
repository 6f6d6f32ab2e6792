/*
 * Dialog with accept and deny buttons that passes the choice to a DialogOnClickListener as
 * onLeftClick or onRightClick. It is created through newInstance, which stores the listener.
 * onViewCreated wires both buttons to this fragment and records a show event. Each button click
 * goes through onClick, which wraps the call in a join point and lets AutoTrackAspect run
 * handleClick through FloatOpenDialogClickClosure.
 */
package com.game.matrix_pixelmoney.floatwindow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DialogOnClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FloatOpenDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Runs at class load, so onClickStaticPart exists before any onClick builds a join point
        // from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatOpenDialogFragment.java", FloatOpenDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.floatwindow.FloatOpenDialogFragment",
                        "android.view.View", "v", "", "void"), 57);
    }

    public static FloatOpenDialogFragment newInstance(DialogOnClickListener listener) {
        FloatOpenDialogFragment dialog = new FloatOpenDialogFragment();
        // The listener lives only in this field, not in the arguments, so a fragment the system
        // recreates has none; handleClick checks for null.
        dialog.listener = listener;
        return dialog;
    }

    private DialogOnClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.hideTitle();
        return inflater.inflate(R.layout.dlg_float_open, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.accept).setOnClickListener(this);
        view.findViewById(R.id.deny).setOnClickListener(this);
        StatRecorder.recordEvent("path_ball","float_ball_guide_dialog_show");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When there is no dialog, showsDialog is turned off before super runs, so the base class
        // does not try to attach the view to a dialog.
        final boolean applyDim = getDialog() != null;
        if (!applyDim) {
            // without a dialog the fragment is shown as a plain view
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    static final void handleClick(FloatOpenDialogFragment fragment, View v, JoinPoint joinPoint) {
        // Clicks flagged by ClickUtils.isFastClick are ignored entirely.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.accept) {
            // The dialog is dismissed before the callback runs, allowing state loss so the dismiss
            // does not throw after the host has saved its state. An id other than accept or deny
            // does nothing.
            fragment.dismissAllowingStateLoss();
            if (fragment.listener != null) {
                fragment.listener.onLeftClick();
            }
        } else if (id == R.id.deny) {
            fragment.dismissAllowingStateLoss();
            if (fragment.listener != null) {
                fragment.listener.onRightClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // the click is dispatched through the auto-track aspect, which runs handleClick
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new FloatOpenDialogClickClosure(state).linkClosureAndJoinPoint(69648));
    }


}

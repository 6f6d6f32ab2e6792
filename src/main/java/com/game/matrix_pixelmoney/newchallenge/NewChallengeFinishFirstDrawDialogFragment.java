/*
 * Non-cancelable dialog whose single goto_next_draw button reports onBottomClick to a listener and
 * then dismisses. Taps reach onViewClick through the auto-track aspect and are guarded against
 * fast repeats.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DialogOnClickListener;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewChallengeFinishFirstDrawDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newInstance and not saved in arguments, so a rebuilt fragment has none; the
     * click checks for null.
     */
    private DialogOnClickListener listener;

    public static NewChallengeFinishFirstDrawDialogFragment newInstance(DialogOnClickListener listener) {
        NewChallengeFinishFirstDrawDialogFragment fragment = new NewChallengeFinishFirstDrawDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent background shows only the layout's own shape, and the title bar is turned
        // off.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        final View view = inflater.inflate(R.layout.dlg_nc_finish_first_draw, null);
        // Back presses and outside touches won't close it, so goto_next_draw is the only way out.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.goto_next_draw).setOnClickListener(this);
    }

    /**
     * Static description of onClick, built once at class load and shared by every click's join
     * point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("NewChallengeFinishFirstDrawDialogFragment.java", NewChallengeFinishFirstDrawDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.newchallenge.NewChallengeFinishFirstDrawDialogFragment", "android.view.View", "v", "", "void"), 49);
    }

    // Run by FinishFirstDrawClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(NewChallengeFinishFirstDrawDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new FinishFirstDrawClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Rapid repeat taps are dropped. The listener is called before dismissing, and a null listener
     * still lets the dialog close.
     */
    private void onViewClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.goto_next_draw) {
            if (listener != null) {
                listener.onBottomClick();
            }
            dismissAllowingStateLoss();
        }
    }
}

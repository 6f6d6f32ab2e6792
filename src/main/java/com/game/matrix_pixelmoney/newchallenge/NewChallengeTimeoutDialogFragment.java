/*
 * Shows a non-cancelable timeout dialog whose bottom button reports to the DialogOnClickListener
 * given to newInstance and then dismisses the dialog. onCreateView makes the window transparent
 * and untitled before inflating the layout. onClick wraps each click in a join point and lets the
 * auto-track aspect call handleClick through TimeoutDialogClickClosure.
 */
package com.game.matrix_pixelmoney.newchallenge;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.module_pixelpaint.R;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.game.baseutil.DialogOnClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewChallengeTimeoutDialogFragment extends DialogFragment implements View.OnClickListener {

    // Static join point describing onClick, used by the auto-track aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Set only by newInstance and not saved in the arguments, so a dialog the system recreates has
     * none; handleClick checks for null before each call.
     */
    private DialogOnClickListener listener;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewChallengeTimeoutDialogFragment.java",
                NewChallengeTimeoutDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.matrix_pixelmoney.newchallenge.NewChallengeTimeoutDialogFragment",
                        "android.view.View", "v", "", "void"), 54);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, which DialogFragment does
        // after onCreateView, so it is done here together with replacing the window background by
        // a fully transparent one.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.dlg_nc_timeout, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps do not dismiss the dialog, so only a click handler closes
        // it.
        setCancelable(false);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);
    }

    /**
     * Each branch notifies the listener first and then dismisses; dismissAllowingStateLoss avoids
     * the IllegalStateException a plain dismiss throws after onSaveInstanceState.
     */
    static final void handleClick(NewChallengeTimeoutDialogFragment fragment, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.close) {
            if (fragment.listener != null) {
                fragment.listener.onCloseClick();
            }
            fragment.dismissAllowingStateLoss();
        } else if (id == R.id.bottom_btn) {
            if (fragment.listener != null) {
                fragment.listener.onBottomClick();
            }
            fragment.dismissAllowingStateLoss();
        }
    }

    // Click handling is routed through the auto-track aspect
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        AutoTrackAspect aspect = AutoTrackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The closure stores {this, v, joinPoint}; the aspect's aroundOnClick decides when
        // handleClick runs.
        aspect.aroundOnClick(new TimeoutDialogClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    public static NewChallengeTimeoutDialogFragment newInstance(DialogOnClickListener listener) {
        NewChallengeTimeoutDialogFragment fragment = new NewChallengeTimeoutDialogFragment();
        fragment.listener = listener;
        return fragment;
    }
}

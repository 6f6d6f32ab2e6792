/*
 * Shows a dialog with cancel and continue buttons, reports the tapped one to a
 * DialogOnClickListener, then dismisses itself. Clicks pass through the auto-track aspect before
 * reaching onViewClick, where a fast-click guard drops rapid repeats. Showing the views records an
 * intercept_dialog_show event.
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
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.game.baseutil.DialogOnClickListener;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewChallengeContinueDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by newInstance and not kept in arguments, so a fragment rebuilt by the system has
     * none; every use checks for null.
     */
    private DialogOnClickListener listener;

    public static NewChallengeContinueDialogFragment newInstance(DialogOnClickListener listener) {
        NewChallengeContinueDialogFragment fragment = new NewChallengeContinueDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout draw its own shape, and the title bar is
        // turned off.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
        final View view = inflater.inflate(R.layout.dlg_nc_continue, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.continue_iv).setOnClickListener(this);
        StatRecorder.recordEvent("path_newready", "intercept_dialog_show");
    }

    /**
     * Static description of onClick, built once when the class loads and shared by every click's
     * join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("NewChallengeContinueDialogFragment.java", NewChallengeContinueDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.newchallenge.NewChallengeContinueDialogFragment", "android.view.View", "v", "", "void"), 54);
    }

    // Run by ContinueDialogClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(NewChallengeContinueDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new ContinueDialogClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs after the aspect proceeds. The listener is called before the dismiss, and
     * dismissAllowingStateLoss avoids an exception if state was already saved.
     */
    private void onViewClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // cancel maps to onLeftClick and continue_iv to onRightClick; other ids are ignored.
        if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.onLeftClick();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.continue_iv) {
            if (listener != null) {
                listener.onRightClick();
            }
            dismissAllowingStateLoss();
        }
    }
}

/*
 * Shows a borderless hint dialog with a login button and a close button. onViewCreated makes this
 * fragment the listener of both buttons, and each click goes through the auto-track aspect before
 * onViewClick runs. The login button calls AccountUtil.login with the source tag login_hint_dialog
 * and then dismisses; close only dismisses.
 */
package com.game.matrix_pixelmoney.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_pixelpaint.R;
import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoginHintDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Takes no arguments, so a recreated instance needs nothing restored.
     */
    public static LoginHintDialogFragment newInstance(){
        LoginHintDialogFragment frag = new LoginHintDialogFragment();
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Must come before the dialog window gets its content view, which happens after
            // onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dlg_login_hint, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

    }

    /**
     * Shared description of onClick, made once in the static block and passed to each click's join
     * point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("LoginHintDialogFragment.java", LoginHintDialogFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.game.matrix_pixelmoney.index.LoginHintDialogFragment", "android.view.View", "v", "", "void"), 50);
    }

    // Run by LoginHintClickClosure when the auto-track aspect proceeds with the click.
    static final void handleClick(LoginHintDialogFragment host, View v, JoinPoint joinPoint) {
        host.onViewClick(v);
    }

    // Hands the click to the auto-track aspect, which runs handleClick through the closure.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        Object[] state = {this, v, joinPoint};
        AutoTrackAspect.aspectOf().aroundClick(new LoginHintClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void onViewClick(View v) {
        // Taps that arrive too close together are ignored, so login is not started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bottom_btn) {
//        跳转到登录界面
            AccountUtil.login(getContext(), "login_hint_dialog");

            // dismissAllowingStateLoss still closes the dialog after state has been saved, where
            // dismiss would throw.
            dismissAllowingStateLoss();
        } else if (id == R.id.close) {
            dismissAllowingStateLoss();
        }
    }
}

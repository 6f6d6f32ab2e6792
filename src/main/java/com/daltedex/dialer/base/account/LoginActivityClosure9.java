/*
 * Handles the continue button of LoginActivity's confirmation dialog. The click goes through
 * AutoTrackAspect like the other handlers. onClickBody dismisses the dialog, sets
 * LoginActivity.exitByHome to true and logs the continue choice, and the activity stays open.
 */
package com.daltedex.dialer.base.account;

import static com.daltedex.dialer.base.account.LoginConst.LOGIN_BACK_DIALOG_CONTINUE;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.ui.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginActivityClosure9 implements View.OnClickListener {

    final LoginActivity loginActivity;
    final TDialog dialog;
    private static JoinPoint.StaticPart ajcJoinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LoginActivity.java", LoginActivityClosure9.class);
        ajcJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.dialer.base.account.LoginActivity$9", "android.view.View", "v", "", "void"), 663);
    }

    LoginActivityClosure9(LoginActivity loginActivity, TDialog dialog) {
        this.loginActivity = loginActivity;
        this.dialog = dialog;
    }

    static final void onClickBody(LoginActivityClosure9 closure, View view, JoinPoint joinPoint) {
        closure.dialog.dismiss();
        // Unlike the exit and confirm paths, which clear this static flag, continuing sets it, and
        // the activity is not finished.
        LoginActivity.exitByHome = true;
        closure.loginActivity.appendBehavioralSequence(LOGIN_BACK_DIALOG_CONTINUE, 1);
    }

    // Hands the click to the auto-track aspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajcJoinPoint, this, this, view);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspectOf.aroundClick(new LoginActivityClosure9$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

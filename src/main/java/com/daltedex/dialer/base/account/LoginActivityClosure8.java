/*
 * Handles the exit button of LoginActivity's confirmation dialog. The click goes through
 * AutoTrackAspect like the other handlers. onClickBody logs the exit choice, dismisses the dialog
 * and clears LoginActivity.exitByHome. It then reports to AccountManager that the user left login,
 * passing the activity's mLoginFrom and mResultCode, and finishes the activity.
 */
package com.daltedex.dialer.base.account;

import static com.daltedex.dialer.base.account.LoginConst.LOGIN_BACK_DIALOG_EXIT;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.ui.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginActivityClosure8 implements View.OnClickListener {

    final LoginActivity loginActivity;
    final TDialog dialog;
    private static JoinPoint.StaticPart ajcJoinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LoginActivity.java", LoginActivityClosure8.class);
        ajcJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.dialer.base.account.LoginActivity$8", "android.view.View", "v", "", "void"), 653);
    }

    LoginActivityClosure8(LoginActivity loginActivity, TDialog dialog) {
        this.loginActivity = loginActivity;
        this.dialog = dialog;
    }

    static final void onClickBody(LoginActivityClosure8 closure, View view, JoinPoint joinPoint) {
        closure.loginActivity.appendBehavioralSequence(LOGIN_BACK_DIALOG_EXIT, 1);
        closure.dialog.dismiss();
        // Clearing exitByHome matches the confirm button, and it is the opposite of the continue
        // choice, which sets it to true.
        LoginActivity.exitByHome = false;
        // The report is sent before finish(), while mLoginFrom and mResultCode are still read from
        // the live activity.
        AccountManager.getInst().onLoginExitByUser(closure.loginActivity.mLoginFrom, closure.loginActivity.mResultCode);
        closure.loginActivity.finish();
    }

    // Hands the click to the auto-track aspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajcJoinPoint, this, this, view);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspectOf.aroundClick(new LoginActivityClosure8$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Handles clicks on LoginActivity's controls. onClick wraps itself, the view and a join point into
 * LoginActivityClosure5$AjcClosure1 and passes that to AutoTrackAspect.aroundClick. onClickBody
 * then branches on the clicked view's id and works directly on LoginActivity's fields: the phone
 * and auth-code inputs, the button states and the mGetAuthCodeTimes counter. The static join-point
 * part is built once when the class loads, before any click can arrive.
 */
package com.daltedex.dialer.base.account;

import static com.daltedex.dialer.base.account.LoginConst.LOGIN_SUBMIT;
import static com.daltedex.dialer.base.account.LoginConst.PATH_LOGIN;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.AutoTrackAspect;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginActivityClosure5 implements View.OnClickListener {

    final LoginActivity loginActivity;
    /**
     * Built once in the static initializer and reused by every onClick to create that click's join
     * point.
     */
    private static JoinPoint.StaticPart ajcJoinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LoginActivity.java", LoginActivityClosure5.class);
        ajcJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.dialer.base.account.LoginActivity$5", "android.view.View", "v", "", "void"), 508);
    }

    LoginActivityClosure5(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    static final void onClickBody(final LoginActivityClosure5 closure, View view, JoinPoint joinPoint) {
        // When ClickUtils.isFastClick() reports true, the click is dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        // Clears the number and refocuses the field. It resets the hint to the app-name-formatted
        // login hint through LoginActivity.access$400, then hides the phone action button and
        // makes it unclickable, so it can't be tapped while invisible.
        if (id == R.id.delete_phone) {
            closure.loginActivity.mPhoneNumber.getText().clear();
            closure.loginActivity.mPhoneNumber.requestFocus();
            LoginActivity.access$400(closure.loginActivity, closure.loginActivity.getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
            closure.loginActivity.mPhoneAction.setClickable(false);
            closure.loginActivity.mPhoneAction.setVisibility(View.INVISIBLE);
        } else if (id == R.id.action) {
            // Focus moves to the auth-code field and the get-auth-code button is disabled before
            // the request is sent.
            StatRecorder.recordEvent(PATH_LOGIN, "send_auth_code_click");
            closure.loginActivity.mAuthCode.requestFocus();
            closure.loginActivity.mAuthCode.setHint(R.string.base_personal_center_auth_code_hint);
            closure.loginActivity.mGetAuthCode.setPressed(false);
            closure.loginActivity.mGetAuthCode.setSelected(false);
            closure.loginActivity.mGetAuthCode.setEnabled(false);
            // The counter picks the channel: at 0 the code is sent by message, and at 1 or more it
            // is sent by voice.
            if (closure.loginActivity.mGetAuthCodeTimes < 1) {
                closure.loginActivity.sendValidateByMsg();
            } else {
                closure.loginActivity.sendValidateByVoice();
            }
        } else if (id == R.id.error_hint) {
            Intent loginMeaasgeIntent = new Intent(closure.loginActivity, LoginMessageHint.class);
            // hint_type is 0 only when exactly one code was requested; 0, 2 or more requests give
            // 1.
            if (closure.loginActivity.mGetAuthCodeTimes == 1) {
                loginMeaasgeIntent.putExtra("hint_type", 0);
            } else {
                loginMeaasgeIntent.putExtra("hint_type", 1);
            }
            closure.loginActivity.startActivity(loginMeaasgeIntent);
        } else if (id == R.id.confirm) {
            // Clears exitByHome before logging in and passes the number and code exactly as typed,
            // with no trimming or checks here. The submit step is appended to the behavioural
            // sequence after login is called.
            StatRecorder.recordEvent(PATH_LOGIN, "phone_login_click");
            LoginActivity.exitByHome = false;
            String number = closure.loginActivity.mPhoneNumber.getText().toString();
            String code = closure.loginActivity.mAuthCode.getText().toString();
            closure.loginActivity.login(number, code);
            closure.loginActivity.appendBehavioralSequence(LOGIN_SUBMIT, 1);
        } else if (id == R.id.back) {
            // Back goes through onBackPressed, so the activity's own back handling applies, while
            // login_icon_2 finishes directly. Any other id does nothing.
            closure.loginActivity.onBackPressed();
        } else if (id == R.id.login_icon_2) {
            closure.loginActivity.finish();
        }
    }

    // Hands the click to the auto-track aspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajcJoinPoint, this, this, view);
        AutoTrackAspect aspectOf = AutoTrackAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspectOf.aroundClick(new LoginActivityClosure5$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Offers a WeChat login through ThirdLoginPresenter or a hand-off to the phone login, and shows
 * the WeChat steps as hint text. Success and failure both pass through showResult: success stores
 * the login with an empty phone and the WeChat type, then closes the screen; failure reports the
 * code and shows its error text.
 */
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.R;

/**
 * First login screen when WeChat is installed: WeChat login (ThirdLoginPresenter) or the phone
 * login screen.
 */
public class LoginPreActivity extends Activity implements LoginInnerCallback {

    private TextView mHint;
    /**
     * Created once in onCreate with this activity as both the context and the callback.
     */
    private ThirdLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_pre);
        mHint = (TextView) findViewById(R.id.login_pre_hint);
        mPresenter = new ThirdLoginPresenter(this, this);
        findViewById(R.id.login_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.weixinLogin();
            }
        });
        findViewById(R.id.login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's LOGIN_FROM and title type, LOGIN_TITLE_TYPE_NORMAL when absent, are
                // passed on, and finish follows so the back key does not return to this chooser.
                AccountUtil.loginByPhone(LoginPreActivity.this, getIntent().getStringExtra(LoginConst.LOGIN_FROM),
                        getIntent().getIntExtra(LoginConst.LOGIN_TITLE_TYPE, LoginConst.LOGIN_TITLE_TYPE_NORMAL));
                finish();
            }
        });
    }

    @Override
    public void onBegin() {
        mHint.setText(R.string.login_weixin_begin);
    }

    @Override
    public void onThirdNoAuth() {
        mHint.setText(R.string.login_weixin_no_auth);
    }

    @Override
    public void onFailed() {
        // A failure becomes the generic error response, so it takes the same path as an
        // unsuccessful server reply.
        showResult(LoginResponse.generateErrorLoginResponse());
    }

    /**
     * Comes on a background thread.
     */
    @Override
    public void onCallBack(final LoginResponse response) {
        showResult(response);
    }

    private void showResult(final LoginResponse response) {
        // The hint view and finish must be used on the UI thread, and onCallBack arrives on a
        // background one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.isLoginSuc()) {
                    LoginHelper.onLoginSucceed(LoginPreActivity.this, response, LoginConst.EMPTY_STR, LoginConst.LOGIN_TYPE_WEIXIN);
                    finish();
                } else {
                    AccountManager.getInst().onLoginVerifyFailed(response.getResultCode());
                    mHint.setText(LoginActivity.errorText(response.getResultCode()));
                }
            }
        });
    }
}

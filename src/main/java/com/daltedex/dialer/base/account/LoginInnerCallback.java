/*
 * Implemented by LoginPreActivity, which turns each step into a hint or, at onCallBack, a stored
 * login.
 */
package com.daltedex.dialer.base.account;

/**
 * Steps of a third-party login as ThirdLoginPresenter reports them.
 */
interface LoginInnerCallback {
    void onBegin();

    /** The user gave no authorization: the login stops. */
    void onThirdNoAuth();

    void onFailed();

    void onCallBack(LoginResponse response);
}

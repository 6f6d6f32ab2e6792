/*
 * Callback for account events: subclasses must implement onLoginSuccess, while every other event
 * defaults to an empty body, so a listener overrides only the events it cares about.
 */
package com.daltedex.dialer.base.account;

public abstract class IAccountListener {
    public abstract void onLoginSuccess(String accountName);

    public void onLoginVerifyFailed(int accountErrorCode) {

    }

    public void onLoginVerifySuccess(LoginResponse accountName) {

    }


    public void onLoginExitByUser(String action, int resultCode) {

    }

    public void onLogoutSuccess(boolean isKickoff) {

    }

    public void onLogoutFailed(boolean isKickoff) {

    }

    public void onTokenUpdate(String token) {

    }
}

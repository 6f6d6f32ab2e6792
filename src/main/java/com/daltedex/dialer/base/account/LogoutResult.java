/*
 * Immutable pair built by LoginHelper.authLogout; toString shows only the result code, leaving the
 * cookie out of any printed text.
 */
package com.daltedex.dialer.base.account;

/**
 * The auth server's answer to a logout: its result code and the new cookie that replaces the
 * logged-in one.
 */
class LogoutResult {
    private final int resultCode;
    private final String cookie;

    LogoutResult(int resultCode, String cookie) {
        this.resultCode = resultCode;
        this.cookie = cookie;
    }

    int getResultCode() {
        return resultCode;
    }

    String getCookie() {
        return cookie;
    }

    @Override
    public String toString() {
        return "LogoutResult{resultCode=" + resultCode + "}";
    }
}

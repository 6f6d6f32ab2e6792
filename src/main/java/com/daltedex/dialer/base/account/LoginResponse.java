/*
 * Holds the auth login reply as Gson maps it from JSON, plus a cookie that callers set afterwards
 * from the response header. ThirdLoginPresenter builds one for each Weixin login attempt, and
 * isLoginSuc decides whether the reply counts as a login. generateErrorLoginResponse supplies a
 * response with code 10000 for failures where no reply could be used.
 */
package com.daltedex.dialer.base.account;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class LoginResponse {

    @SerializedName("result_code")
    private int resultCode;
    @SerializedName("result")
    private String secret;

    private String ticket;
    /**
     * ThirdLoginPresenter overwrites this after parsing with the Set-Cookie header value, which
     * may be null.
     */
    private String cookie;

    /**
     * Only Gson fills this, because it has no setter.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("err_msg")
    private String errMsg;

    @SerializedName("weixin_ext")
    private String weixinExt;

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getWeixinExt() {
        return weixinExt;
    }

    public void setWeixinExt(String weixinExt) {
        this.weixinExt = weixinExt;
    }

    /**
     * Success needs both code 2000 and a non-empty secret. For example, code 2000 with an empty
     * secret returns false.
     */
    public boolean isLoginSuc() {
        return resultCode == 2000 && !TextUtils.isEmpty(secret);
    }

    /**
     * Used when the request threw or its body could not be used. Only resultCode is set, so
     * isLoginSuc returns false.
     */
    public static LoginResponse generateErrorLoginResponse() {
        LoginResponse response = new LoginResponse();
        response.setResultCode(10000);
        return response;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "accessToken='" + accessToken + ", " +
                "errMsg=" + errMsg + ", " +
                "secret='" + secret  + ", " +
                "ticket='" + ticket  + ", " +
                "resultCode='" + resultCode + ", " +
                "errorCode='" + errorCode + ", " +
                "cookie='" + cookie + ", " +
                "weixinExt='" + weixinExt +
                '}';
    }
}

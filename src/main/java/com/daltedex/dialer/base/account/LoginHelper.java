/*
 * Makes blocking calls to the auth server through NetHandler's shared OkHttp client and maps every
 * failure to an error value instead of throwing. All three calls go through post, which attaches
 * the stored cookie, so the server sees the current session.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Phone login and logout calls to the auth server, run on the caller's thread, and the keeping of
 * a successful login. The session cookie comes back in the Set-Cookie header.
 */
class LoginHelper {
    private static final String TAG = "LOGIN";
    private static final String AUTH_SERVER = "https://ws2.auth-service.example";
    private static final String TYPE_PHONE = "com.daltedex.auth.phone";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Asks the server to send an auth code to the phone, by text message or by voice call.
     */
    static int sendVerification(String phone, boolean voice) {
        try (Response response = post("/auth/send_verification",
                new JSONObject().put("phone", phone).put("type", voice ? "voice" : "sms"))) {
            // A body without an integer result_code gives RESULT_CODE_SERVER_ERROR; an IO failure
            // or a non-JSON body lands in the catch as RESULT_CODE_NETWORK_ERROR.
            return new JSONObject(response.body().string()).optInt("result_code", LoginConst.RESULT_CODE_SERVER_ERROR);
        } catch (Exception e) {
            TLog.e(TAG, "sendVerification: " + e);
            return LoginConst.RESULT_CODE_NETWORK_ERROR;
        }
    }

    static LoginResponse authLogin(String phone, String code) {
        try (Response response = post("/auth/login", new JSONObject()
                .put("account_group", BaseUtil.getBasePackageInfo().appGroup)
                .put("account_type", TYPE_PHONE).put("phone", phone).put("verification", code))) {
            // An empty body makes Gson return null, so setCookie throws and the catch returns the
            // generic error response.
            LoginResponse loginResponse = new Gson().fromJson(response.body().string(), LoginResponse.class);
            loginResponse.setCookie(response.header("Set-Cookie"));
            return loginResponse;
        } catch (Exception e) {
            TLog.e(TAG, "authLogin: " + e);
            return LoginResponse.generateErrorLoginResponse();
        }
    }

    /**
     * Returns null when the server cannot be reached.
     */
    static LogoutResult authLogout() {
        try (Response response = post("/auth/logout", new JSONObject())) {
            int resultCode = new JSONObject(response.body().string()).optInt("result_code", LoginConst.RESULT_CODE_SERVER_ERROR);
            return new LogoutResult(resultCode, response.header("Set-Cookie"));
        } catch (Exception e) {
            TLog.e(TAG, "authLogout: " + e);
            // Any exception, a non-JSON body included, gives null, so callers must check for null
            // before reading the result.
            return null;
        }
    }

    /**
     * The response is returned open; each caller closes it through try-with-resources.
     */
    private static Response post(String path, JSONObject body) throws IOException {
        Request.Builder request = new Request.Builder().url(AUTH_SERVER + path)
                .post(RequestBody.create(JSON, body.toString()));
        String cookie = AccountUtil.getCookie();
        // With no stored cookie the request goes out without a Cookie header.
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        // Blocks until the reply or a 15-second timeout; with the stub.server property set,
        // NetHandler's interceptor sends this to that server instead.
        return NetHandler.getClient().newCall(request.build()).execute();
    }

    /**
     * Keeps the account of a successful login, then tells the listeners and the other processes.
     */
    static void onLoginSucceed(Context context, LoginResponse response, String phone, int loginType) {
        // The account is stored first, so the verify and success callbacks run after the phone,
        // response and login type are recorded.
        AccountManager.getInst().updateSecretInfo(context, response, phone);
        AccountManager.getInst().setLoginType(loginType);
        AccountManager.getInst().onLoginVerifySuccess(response);
        AccountManager.getInst().onLoginSuccess(phone);
        // The explicit intent reaches only AccountChangeReceiverForTools.
        Intent intent = new Intent(context, AccountChangeReceiverForTools.class);
        intent.setAction(LoginConst.INTENT_ACTION_LOGIN);
        context.sendBroadcast(intent);
    }
}

/*
 * Drives a Weixin login. weixinLogin starts the Weixin authorization, and the returned code flows
 * through an Rx chain that validates it, exchanges it with the auth server via LoginService, and
 * delivers a LoginResponse to the LoginInnerCallback. The callback first gets onBegin or
 * onThirdNoAuth, then onCallBack with the response, or onFailed if the chain errors. The callback
 * may be null, and each call to it is guarded.
 */
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.wechat.WXApiHelpler;
import com.daltedex.dialer.wechat.WXAuthCallback;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

class ThirdLoginPresenter {
    private static final String TAG = "LOGIN";

    private Activity mActivity;

    private WXApiHelpler mWeixinApi;

    private LoginInnerCallback mCallback;

    ThirdLoginPresenter(Activity activity, LoginInnerCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    private Context getContext() {
        return mActivity;
    }

    /**
     * Each call creates a new helper and keeps it in mWeixinApi, replacing any earlier one. The
     * result arrives later in mWXAuthCallback.
     */
    public void weixinLogin() {
        mWeixinApi = new WXApiHelpler(getContext());
        mWeixinApi.login(mWXAuthCallback);
    }

    private WXAuthCallback mWXAuthCallback = new WXAuthCallback() {
        @Override
        public void onAuth(String code) {
            Log.i(TAG, String.format("weixin code: %s", code));
            // The filter runs on the main thread. An empty code triggers onThirdNoAuth and stops
            // the chain, so neither onCallBack nor onFailed follows.
            Observable.just(code).subscribeOn(AndroidSchedulers.mainThread()).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String code) {
                    boolean valid = !TextUtils.isEmpty(code);
                    if (valid) {
                        if (mCallback != null) {
                            mCallback.onBegin();
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onThirdNoAuth();
                        }
                    }
                    return valid;
                }
            }).observeOn(BackgroundExecutor.postui()).map(new Func1<String, LoginResponse>() {
                @Override
                public LoginResponse call(String code) {
                    Log.i(TAG, String.format("weixin code 2: %s", code));
                    ThirdLoginParam thirdLoginParam = ThirdLoginParam.obtainWeixinParam(code);
                    Call<LoginResponse> response = NetHandler.createService(LoginService.class).thirdAuthLogin(
                            AccountUtil.getCookie(), AccountUtil.getAuthToken(), thirdLoginParam);

                    try {
                        Response<LoginResponse> qRes = response.execute();
                        if (qRes.code() != 200) {
                            Log.i(TAG, String.format("response: [%s]", qRes.toString()));
                        }
                        // A null body makes setCookie throw, and the catch turns that into the
                        // 10000 error response rather than an Rx error.
                        LoginResponse loginResponse = qRes.body();
                        // Only the Set-Cookie header is read. If it is absent, the cookie becomes
                        // null.
                        String cookie = qRes.headers().get("Set-Cookie");
                        Log.i(TAG, String.format("has cookie: %s", !TextUtils.isEmpty(cookie)));
                        loginResponse.setCookie(cookie);
                        return loginResponse;
                    } catch (Exception e) {
                        Log.i(TAG, "crash " + e.getMessage());
                        e.printStackTrace();
                        return LoginResponse.generateErrorLoginResponse();
                    }
                }
            }).retry(2).subscribe(new Subscriber<LoginResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "weixin login onError: " + e.getMessage());
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onFailed();
                    }
                }

                @Override
                public void onNext(LoginResponse response) {
                    Log.i(TAG, String.format("onNext response is null: %s", response == null));
                    if (mCallback != null) {
                        mCallback.onCallBack(response);
                    }
                }

            });
        }
    };
}

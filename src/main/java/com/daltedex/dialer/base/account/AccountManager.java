/*
 * Keeps an in-memory cache of the login secret, login flag, token, cookie and normalized phone,
 * loaded from essential preferences and written back on login, logout and cookie updates. A lazily
 * built singleton reads preferences in its constructor, and getters re-read them whenever their
 * cached value is empty. The token is always derived from the cookie, and every cookie update
 * tells registered listeners the new token. Other login and logout events reach listeners through
 * a snapshot of the list.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.eden.EdenActive;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

class AccountManager {
    private static final String TAG = "LOGIN";

    private static AccountManager sInst;
    private boolean mIsLogin;
    private String mSecret;
    private String mLoginNormalizePhone;
    private String mToken;
    private String mCookie;

    private ArrayList<IAccountListener> mListeners = new ArrayList<>();

    /**
     * Builds the instance on the first call and checks again under the class lock, so racing first
     * calls construct only one.
     */
    static AccountManager getInst() {
        if (sInst == null) {
            synchronized (AccountManager.class) {
                if (sInst == null) {
                    sInst = new AccountManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Loading both groups here means the first getter calls return stored values without extra
     * work.
     */
    private AccountManager() {
        TLog.i(TAG, "AccountManager initialize");
        refreshToken();
        refreshSecret();
    }

    /**
     * An empty token makes it re-read the stored cookie. If that cookie has no auth_token, the
     * token stays empty and every call re-reads.
     */
    String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            refreshToken();
        }
        return mToken;
    }

    String getCookie() {
        if (TextUtils.isEmpty(mCookie)) {
            refreshToken();
        }
        return mCookie;
    }

    /**
     * Returns the cached flag without re-reading. Only refreshSecret, updateSecretInfo and logout
     * change it.
     */
    boolean isLogin() {
        return mIsLogin;
    }

    String getSecret() {
        if (TextUtils.isEmpty(mSecret)) {
            refreshSecret();
        }
        return mSecret;
    }

    /**
     * An empty phone reloads the whole secret group, which also recomputes the login flag.
     */
    String getLoginNormalizePhone() {
        if (TextUtils.isEmpty(mLoginNormalizePhone)) {
            refreshSecret();
        }
        return mLoginNormalizePhone;
    }

    private void refreshToken() {
        mCookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        mToken = AccountUtil.parseAuthTokenFromCookie(mCookie);
    }

    private void refreshSecret() {
        mSecret = PrefEssentialUtil.getKeyString("seattle_tp_secret", "");
        // Login state is inferred only from a non-empty stored secret.
        mIsLogin = !TextUtils.isEmpty(mSecret);
        mLoginNormalizePhone = PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
    }

    void updateSecretInfo(Context context, LoginResponse response, String loginPhone) {
        TLog.i(TAG, "resultCode: %s, loginPhone: %s", response.getResultCode(), loginPhone);
        final String secret = response.getSecret();
        // A response without a secret stores nothing and leaves the login flag unchanged.
        if (TextUtils.isEmpty(secret)) {
            return;
        }
        mIsLogin = true;
        // save secret
        PrefEssentialUtil.setKey("seattle_tp_secret", secret);

        // save ticket
        String ticket = response.getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            PrefEssentialUtil.setKey("seattle_tp_ticket", ticket);
        }

        // save access-token
        String accessToken = response.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            PrefEssentialUtil.setKey("seattle_tp_access_token", accessToken);
        }

        // save login phone
        saveLoginPhone(loginPhone);

        final String cookie = response.getCookie();
        // An empty cookie is reported to the crash reporter instead of being saved, so the
        // previous cookie and token stay in place.
        if (TextUtils.isEmpty(cookie)) {
            CrashReport.postCatchedException((new IllegalArgumentException("baseutil login got a empty cookie!")));
        } else {
            updateCookie(cookie);
            EdenActive.setToken(cookie, context);
        }
    }

    private void saveLoginPhone(String phone) {
        // A non-empty phone is stored with a +86 prefix, so 5551234 becomes +865551234. An empty
        // phone clears the key.
        if (!TextUtils.isEmpty(phone)) {
            PrefEssentialUtil.setKey("touchpal_phonenumber_account", "+86" + phone);
        } else {
            PrefEssentialUtil.setKey("touchpal_phonenumber_account", "");
        }
    }

    /**
     * Writes the cookie under two preference keys, then updates the cache and runs the listener
     * notification under the instance lock.
     */
    void updateCookie(String mCookie) {
        TLog.i(TAG, "updateCookie");
        PrefEssentialUtil.setKey("eden_tp_cookie", mCookie);
        PrefEssentialUtil.setKey("seattle_tp_cookie", mCookie);

        // "this." is needed because the parameter shadows the field.
        this.mCookie = mCookie;
        mToken = AccountUtil.parseAuthTokenFromCookie(mCookie);
        onTokenUpdate();
    }

    /**
     * Clears the cached secret and the stored secret key, so a later refreshAllInfo sees the user
     * as logged out.
     */
    void logout(Context context, String cookie) {
        TLog.i(TAG, "logout");

        mIsLogin = false;
        mSecret = "";
        mLoginNormalizePhone = "";
        PrefEssentialUtil.setKey("seattle_tp_secret", "");
        PrefEssentialUtil.setKey("seattle_tp_ticket", "");
        PrefEssentialUtil.setKey("seattle_tp_access_token", "");
        PrefEssentialUtil.setKey("touchpal_phonenumber_account", "");

        // The passed cookie replaces the stored one, and listeners receive the token parsed from
        // it.
        updateCookie(cookie);

        // Errors from the activation library are only logged, so logout still completes.
        try {
            EdenActive.setToken(cookie, context);
        } catch (Exception e) {
            TLog.e(TAG, "refresh token exception:" + e.getMessage());
        }
    }

    /**
     * Duplicates are allowed, and a listener added twice is called twice. Registration and token
     * notification share the instance lock; the other notify methods iterate over a copy taken
     * under it.
     */
    synchronized void registerListener(IAccountListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    synchronized void unregisterListener(IAccountListener listener) {
        if (listener != null) {
            // remove drops only the first matching entry, so a listener registered twice needs two
            // calls.
            mListeners.remove(listener);
        }
    }

    /**
     * Iterates the live list while holding the lock. Listeners must not register or unregister
     * from inside this callback: the lock is reentrant, and changing the list mid-iteration throws
     * ConcurrentModificationException.
     */
    private synchronized void onTokenUpdate() {
        for (IAccountListener listener : mListeners) {
            listener.onTokenUpdate(mToken);
        }
    }

    private synchronized ArrayList<IAccountListener> copyListeners() {
        return new ArrayList<>(mListeners);
    }

    /**
     * Callbacks run outside the lock on the caller's thread. List changes made during them take
     * effect from the next notification.
     */
    void onLoginVerifySuccess(LoginResponse response) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLoginVerifySuccess(response);
        }
    }

    void onLoginVerifyFailed(int resultCode) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLoginVerifyFailed(resultCode);
        }
    }

    void onLoginSuccess(String phone) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLoginSuccess(phone);
        }
    }

    void onLoginExitByUser(String seattleToken, int loginType) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLoginExitByUser(seattleToken, loginType);
        }
    }

    void onLogoutSuccess(boolean isKickOff) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLogoutSuccess(isKickOff);
        }
    }

    void onLogoutFailed(boolean isKickOff) {
        for (IAccountListener listener : copyListeners()) {
            listener.onLogoutFailed(isKickOff);
        }
    }

    /**
     * Replaces every cached value with what preferences hold now.
     */
    void refreshAllInfo() {
        refreshToken();
        refreshSecret();
    }

    public int getListenersCount() {
        return mListeners.size();
    }

    /**
     * @param loginType 1 for phone login, otherwise weixin login
     */
    public void setLoginType(int loginType) {
        // Any value other than 1 is logged as weixin, but the raw value is stored unchanged.
        TLog.i(TAG, String.format("setLoginType: %s", loginType == 1 ? "phone login" : "weixin login"));
        PrefEssentialUtil.setKey("touchpal_login_type", loginType);
    }
}

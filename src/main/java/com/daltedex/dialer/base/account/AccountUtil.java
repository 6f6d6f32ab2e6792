/*
 * Static entry point for account state and login flows. Token, cookie, secret and login flag come
 * from the cached singleton, while user id, phone, login type and identifier are read straight
 * from preferences. Login picks a screen from debug mode, whether the weixin package is installed
 * and whether the user is already logged in. Logout records a stat and starts a task. The
 * debug-only checks compare cached values with stored ones and throw when they differ.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountUtil {
    private static final String TAG = "NEW_LOGIN AccountUtil";

    public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";

    public static String getAuthToken() {
        return AccountManager.getInst().getToken();
    }

    public static String getCookie() {
        return AccountManager.getInst().getCookie();
    }

    public static String getUserId() {
        return PrefEssentialUtil.getKeyString("account_user_id", "");
    }

    public static String getLoginPhone() {
        return PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
    }

    public static boolean isLogged() {
        return AccountManager.getInst().isLogin();
    }

    public static int getLoginType() {
        // Defaults to 1, the phone type, when no type was saved.
        return PrefEssentialUtil.getKeyInt("touchpal_login_type", 1);
    }

    public static String getLoginTypeStr() {
        final int type = PrefEssentialUtil.getKeyInt("touchpal_login_type", 1);
        // 1 maps to phone, 2 to weixin, and any other stored value to other.
        if (type == 1) {
            return "phone";
        } else if (type == 2) {
            return "weixin";
        } else {
            return "other";
        }
    }

    public static boolean isWeixinLogin() {
        // Both checks read the same key, so at most one is true, and an unknown type makes both
        // false.
        return PrefEssentialUtil.getKeyInt("touchpal_login_type", 1) == 2;
    }

    public static boolean isPhoneLogin() {
        return PrefEssentialUtil.getKeyInt("touchpal_login_type", 1) == 1;
    }

    public static String getSecret() {
        return AccountManager.getInst().getSecret();
    }

    @Deprecated
    public static String getLoginNormalizePhone() {
        // The cached phone carries the +86 prefix that login added when saving it.
        return AccountManager.getInst().getLoginNormalizePhone();
    }

    public static String getUserIdentifier() {
        return PrefEssentialUtil.getKeyString("user_identifier", "");
    }

    /**
     * Returns the text between the first auth_token= and the next semicolon, or the end of the
     * string. For example, "a=1; auth_token=abc; b=2" gives abc and "auth_token=xyz" gives xyz.
     * Empty input or a missing auth_token gives an empty string.
     */
    public static String parseAuthTokenFromCookie(String cookieString) {
        if (TextUtils.isEmpty(cookieString)) {
            return "";
        }

        int start = cookieString.indexOf("auth_token=");
        if (start < 0) {
            return "";
        } else {
            start += "auth_token=".length();
        }
        int end = cookieString.indexOf(";", start);
        if (end < 0) {
            end = cookieString.length();
        }
        return cookieString.substring(start, end);
    }

    public static void registerListener(IAccountListener listener) {
        AccountManager.getInst().registerListener(listener);
    }

    public static void unregisterListener(IAccountListener listener) {
        AccountManager.getInst().unregisterListener(listener);
    }

    public static void login(Context context, String from) {
        login(context, from, 1);
    }

    public static void login(Context context, String from, int loginTitleType) {
        // Debug builds go straight to the plain login screen. Without weixin installed, the phone
        // path is used. Otherwise a logged-in user gets a toast and anyone else gets the pre-login
        // screen.
        if (BaseUtil.isDebugMode()) {
            normalLogin(context, from, loginTitleType);
            return;
        }

        if (!isWeixinInstalled()) {
            loginByPhone(context, from, loginTitleType);
            return;
        }

        if (isLogged()) {
            String tip = isWeixinLogin() ? "您已经处于微信登录状态" : "您已经处于登录状态，号码: " + getLoginNormalizePhone();
            ToastUtil.showMessage(context, tip, Toast.LENGTH_LONG);
            return;
        }

        Intent intent = new Intent(context, LoginPreActivity.class);
        intent.putExtra("login_from", from);
        intent.putExtra("login_title_type", loginTitleType);
        // NEW_TASK lets a non-activity context start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Scans the full installed package list for the weixin package name; a null list counts as not
     * installed.
     */
    public static boolean isWeixinInstalled() {
        final PackageManager pm = BaseUtil.getAppContext().getPackageManager();
        final List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (TextUtils.equals(WEIXIN_PACKAGE_NAME, info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void loginByPhone(Context context, String from, int loginTitleType) {
        normalLogin(context, from, loginTitleType);
    }

    public static void normalLogin(Context context, String from, int loginTitleType) {
        // The toast names the stored phone unless the login type is weixin.
        if (isLogged()) {
            String tip = isWeixinLogin() ? "您已经处于微信登录状态" : "您已经处于登录状态，号码: " + getLoginNormalizePhone();
            ToastUtil.showMessage(context, tip, Toast.LENGTH_LONG);
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("login_from", from);
        intent.putExtra("login_title_type", loginTitleType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void logout(Context context, boolean isKickOff) {
        // When not logged in, only a toast is shown; otherwise the stat is recorded before the
        // task starts.
        if (!isLogged()) {
            ToastUtil.showMessage(context, "当前还没有登录");
            return;
        }
        {
            Map<String, Object> params = new HashMap<>();
            params.put("center_logout_number", PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", ""));
            params.put("is_kickoff", isKickOff);
            StatRecorder.record("path_login", params);
        }

        new LogoutTask(context, isKickOff).execute();
    }

    /**
     * Compares the cached token with one parsed fresh from the stored cookie, and throws only in
     * debug builds.
     */
    public static void outputToken() {
        final String token1 = getAuthToken();
        final String token2 = parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
        if (BaseUtil.isDebugMode() && !TextUtils.equals(token1, token2)) {
            TLog.i(TAG, "CRASH !!!!!!!!!!!!!!!!!!!!!!!!");
            throw new IllegalStateException(String.format("AccountManager token unequal, %s %s", token1, token2));
        }
    }

    /**
     * Compares the cached secret with the stored one, and throws only in debug builds.
     */
    public static void outputSecret() {
        final String secret1 = getSecret();
        final String secret2 = PrefEssentialUtil.getKeyString("seattle_tp_secret", "");
        if (BaseUtil.isDebugMode() && !TextUtils.equals(secret1, secret2)) {
            TLog.i(TAG, "CRASH !!!!!!!!!!!!!!!!!!!!!!!!");
            throw new IllegalStateException(String.format("AccountManager secret unequal, %s %s", secret1, secret2));
        }
    }

    /**
     * Times 100 cached token reads against 100 preference reads plus parses, and logs both costs
     * in milliseconds.
     */
    public static void testPerformance() {
        long start = System.currentTimeMillis();
        for (int i = 0; i < 100; ++i) {
            getAuthToken();
        }
        TLog.i(TAG, "tokenFromAccount cost: %s", (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        for (int i = 0; i < 100; ++i) {
            parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
        }
        TLog.i(TAG, "tokenFromPref    cost: %s", (System.currentTimeMillis() - start));
    }

    public static int getListenersCount() {
        return AccountManager.getInst().getListenersCount();
    }

    /**
     * A stored cookie that starts with auth_token= is accepted at once. Otherwise a new activation
     * runs, and its result is recorded and returned. That activation returns true right away if a
     * new or renew activation succeeded in the last 24 hours.
     */
    public static boolean validateCookie() {
        final String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (!TextUtils.isEmpty(cookie) && cookie.startsWith("auth_token=")) {
            return true;
        }
        final boolean ret = Activator.activate(false);
        StatRecorder.recordEvent("path_tech", "validateCookieTriggerActivate_" + ret);
        return ret;
    }
}

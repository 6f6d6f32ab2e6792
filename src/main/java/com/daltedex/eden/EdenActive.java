/*
 * Holds the activation state for the whole process in static fields. initialize stores the assist.
 * activate posts a JSON request built from it and, on success, keeps the returned cookie as the
 * token along with the server's recommend channel. getToken and getRecommendChannel hand these to
 * an ITokenRequirer, setToken replaces the token, and activeIn and activeOut pass page events to
 * the assist. initialize must run first: without an assist, activation returns false and page
 * events are dropped.
 */
package com.daltedex.eden;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Activates the install at the activation server, which hands back the session cookie
 * ("auth_token=...") in Set-Cookie, and records page activity through the assist.
 */
public class EdenActive {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static AbsEdenAssist sAssist;
    /**
     * Holds the whole Set-Cookie value; it lives in memory and is read back from preferences when
     * empty.
     */
    private static String sToken;
    private static String sRecommendChannel;

    public static void initialize(AbsEdenAssist assist) {
        sAssist = assist;
    }

    /**
     * Runs on the caller's thread; the token it gets is handed out by getToken.
     */
    public static synchronized boolean activate(ActivateType type, Context context) {
        if (sAssist == null) {
            return false;
        }
        try {
            JSONObject body = new JSONObject();
            // Locale.US keeps the lower-casing independent of the device locale; for example,
            // UPGRADE is sent as "upgrade".
            body.put("activate_type", type.name().toLowerCase(Locale.US));
            body.put("app_name", sAssist.getAppName());
            body.put("channel_code", sAssist.getChannelCode());
            body.put("identifier", sAssist.getCurrentIdentifier());
            body.put("recommend_channel", sAssist.getRecommendChannelCode());
            String url = (sAssist.useHttps() ? "https://" : "http://") + sAssist.getServerAddress() + ":"
                    + sAssist.getHttpPort() + "/activate";
            Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString()));
            // An empty in-memory token falls back to the cookie saved under "eden_tp_cookie"; if
            // that is empty too, no Cookie header is sent.
            if (TextUtils.isEmpty(sToken)) {
                sToken = PrefEssentialUtil.getKeyString("eden_tp_cookie", "");
            }
            if (!TextUtils.isEmpty(sToken)) {
                request.header("Cookie", sToken);
            }
            // execute blocks until the server answers, and try-with-resources closes the response
            // on every path.
            try (Response response = NetHandler.getClient().newCall(request.build()).execute()) {
                JSONObject result = new JSONObject(response.body().string());
                String cookie = response.header("Set-Cookie");
                // Success needs both result_code 2000 and a non-empty Set-Cookie; on any other
                // answer, the earlier token and channel stay as they were.
                if (result.optInt("result_code") != 2000 || TextUtils.isEmpty(cookie)) {
                    return false;
                }
                // The full header value, attributes included, becomes the Cookie sent next time;
                // it is not written back to preferences here.
                sToken = cookie;
                sRecommendChannel = result.optString("recommend_channel");
                return true;
            }
        } catch (Exception e) {
            // Network, JSON and missing-body errors all end up as a false result.
            return false;
        }
    }

    public static void getToken(Context context, ITokenRequirer requirer) {
        // Hands over the current value at once; it is null until activate or setToken sets it.
        requirer.onTokenAvailable(sToken);
    }

    public static void getRecommendChannel(Context context, ITokenRequirer requirer) {
        // With no channel yet, the requirer is never called, so callers cannot rely on getting a
        // callback.
        if (!TextUtils.isEmpty(sRecommendChannel)) {
            requirer.onRecommendAvailable(sRecommendChannel);
        }
    }

    /**
     * Takes the cookie that login or logout gave, so the next activation sends it.
     */
    public static void setToken(String token, Context context) {
        sToken = token;
    }

    public static void activeIn(String page) {
        recordActive(page, "in");
    }

    public static void activeOut(String page) {
        recordActive(page, "out");
    }

    /**
     * Page events go to the assist as "eden_path_pageactive", carrying the page and the action,
     * "in" or "out".
     */
    private static void recordActive(String page, String action) {
        if (sAssist == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("page", page);
        values.put("action", action);
        sAssist.saveActive("eden_path_pageactive", values);
    }
}

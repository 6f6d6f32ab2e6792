/*
 * Sends two kinds of ad stat records for web view pages. Each record carries the activity, tu,
 * adid, URL, a fresh random id and, when available, the network name. Both methods skip recording
 * unless tu and adid are both non-empty.
 */
package com.game.baseutil.webview;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebViewAdStat {
    public static void recordAdCreated(String activity, String tu, String adid, String url) {
        if (TextUtils.isEmpty(tu) || TextUtils.isEmpty(adid)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event", "onCreateForAd");
        params.put("activity", activity);
        params.put("tu", tu);
        params.put("adid", adid);
        params.put("url", url);
        // A new random UUID per call keeps every record distinct, even for identical inputs.
        params.put("unique", UUID.randomUUID().toString());
        try {
            // If the network name lookup throws, the record is still sent without the network key.
            params.put("network", NetworkUtil.getNetName());
        } catch (Exception e) {
            // suppress exception
        }
        StatRecorder.record("path_webview", params);
    }

    public static void recordAdPageStarted(String activity, String tu, String adid,
                                           String url) {
        if (TextUtils.isEmpty(tu) || TextUtils.isEmpty(adid)) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event", "onPageStartedForAd");
        params.put("activity", activity);
        params.put("tu", tu);
        params.put("adid", adid);
        params.put("url", url);
        params.put("unique", UUID.randomUUID().toString());
        try {
            params.put("network", NetworkUtil.getNetName());
        } catch (Exception e) {
            // suppress exception
        }
        StatRecorder.record("path_webview", params);
    }
}

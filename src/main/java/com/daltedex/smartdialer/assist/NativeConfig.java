/*
 * Blocks on the calling thread until NetHandler.postRequest returns, so it should not be called
 * from the UI thread.
 */
package com.daltedex.smartdialer.assist;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import org.json.JSONObject;

/**
 * Fetches a named client config from the server; the response text, or null on failure.
 */
public class NativeConfig {
    public static String fetcherConfig(String event) {
        try {
            JSONObject body = new JSONObject();
            body.put("app_name", Constants.MATRIX_APP_NAME);
            body.put("event_name", event);
            // The auth token travels in the query string, and the app and event names in a JSON
            // body such as {"app_name": ..., "event_name": "x"}.
            return NetHandler.postRequest(Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/native_config?_token="
                    + WebSearchLocalAssistant.getAuthToken(), body.toString());
        } catch (Exception e) {
            TLog.w("NativeConfig", "fetch %s fail: %s", event, e.getMessage());
            return null;
        }
    }
}

/*
 * Parses an event from a JSON string. uid is required, so a missing uid throws JSONException. raw,
 * key and cls become null when they are absent or explicitly null.
 */
package com.daltedex.ads.naga.view;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public String uid;
    public String raw;
    public String key;
    public String cls;

    public static EventPayload fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        EventPayload payload = new EventPayload();
        payload.uid = object.getString("uid");

        String url = null;
        if (!object.isNull("url")) {
            url = object.optString("url");
        }

        // isNull is checked first because optString would turn a JSON null into the text "null".
        payload.raw = object.isNull("raw") ? null : object.optString("raw");
        payload.key = object.isNull("key") ? null : object.optString("key");
        payload.cls = object.isNull("cls") ? null : object.optString("cls");

        String parameters = object.optString("parameters");

        return payload;
    }
}

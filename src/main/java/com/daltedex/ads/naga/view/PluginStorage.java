package com.daltedex.ads.naga.view;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the plug-in configs from the server and the last call time of each plug-in.
 */
public class PluginStorage {
    /** A plug-in is called at most once in this period. */
    public static final long CALL_INTERVAL = 24 * 60 * 60 * 1000L;

    public final SharedPreferences preferences;

    public PluginStorage(Context context) {
        preferences = context.getSharedPreferences("__naga__plugins", Context.MODE_PRIVATE);
    }

    public List<EventPayload> getPluginConfigs() {
        List<EventPayload> configs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString("configs", "[]"));
            for (int i = 0; i < array.length(); i++) {
                configs.add(EventPayload.fromJson(array.getString(i)));
            }
        } catch (Exception ignored) {
        }
        return configs;
    }

    public void savePluginConfigs(List<EventPayload> configs) {
        JSONArray array = new JSONArray();
        for (EventPayload config : configs) {
            try {
                array.put(new JSONObject().put("uid", config.uid).put("raw", config.raw)
                        .put("key", config.key).put("cls", config.cls));
            } catch (Exception ignored) {
            }
        }
        preferences.edit().putString("configs", array.toString()).apply();
    }

    public String getCallTimeKey(String name) {
        return "call_time_" + name;
    }

    public boolean hasCalledRecently(String name) {
        long last = preferences.getLong(getCallTimeKey(name), 0L);
        return System.currentTimeMillis() - last < CALL_INTERVAL;
    }
}

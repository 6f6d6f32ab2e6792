package com.daltedex.ads.naga.view;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Config backed by a JSON payload; the parent store is passed to the base class.
 */
public class JsonConfig extends ConfigStore {

    public JSONObject payload;

    public JsonConfig(JSONObject json, ConfigStore parent) {
        super(parent);
        this.payload = json;
    }

    @Override
    public Object get(String key) {
        Object value = null;
        if (payload != null) {
            value = payload.opt(key);
            // JSON arrays are copied into Object[] so callers never see JSONArray.
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                Object[] objects = new Object[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    objects[i] = array.opt(i);
                }
                value = objects;
            }
        }
        // Missing keys, and a null payload, both yield null.
        if (value == null)  {
            return null;
        } else {
            return value;
        }
    }
}

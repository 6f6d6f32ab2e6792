/*
 * Walks model, extra0 and extra1 in that order, adding each non-empty value to the JSON and its
 * name to the comma-separated key.
 */
package com.daltedex.dialer.commercial.adbase.sspstat;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "data" and "key" parameters of an exposure stat from its model and extras: the
 * JSON of the non-empty values, and the names of those values.
 */
class SSPAdditionHelper {
    static Pair<String, String> buildAdditionPair(String model, String extra0, String extra1) {
        JSONObject data = new JSONObject();
        StringBuilder key = new StringBuilder();
        String[] names = {"model", "extra0", "extra1"};
        String[] values = {model, extra0, extra1};
        for (int i = 0; i < names.length; i++) {
            // For example, model m1, an empty extra0 and extra1 x give data holding model and
            // extra1 and the key model,extra1. If all three are empty, the result is {} and an
            // empty key.
            if (!TextUtils.isEmpty(values[i])) {
                try {
                    data.put(names[i], values[i]);
                } catch (JSONException e) {
                    // A value that fails to go into the JSON is left out of the key as well, so
                    // the two stay in step.
                    continue;
                }
                key.append(key.length() > 0 ? "," : "").append(names[i]);
            }
        }
        return new Pair<>(data.toString(), key.toString());
    }
}

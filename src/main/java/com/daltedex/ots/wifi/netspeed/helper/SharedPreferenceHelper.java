/*
 * Opens one private SharedPreferences file in the constructor. put writes a boolean with apply,
 * which returns at once and writes to disk in the background.
 */
package com.daltedex.ots.wifi.netspeed.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of the net-speed test.
 */
public class SharedPreferenceHelper {
    private final SharedPreferences preferences;

    public SharedPreferenceHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}

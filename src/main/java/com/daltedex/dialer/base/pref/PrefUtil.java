/*
 * Offers the same typed accessors as PrefEssentialUtil, on the file named after the package plus
 * _preferences. That is the file Android's default shared preferences use, so values written
 * through PreferenceManager show up here.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Key-value settings of the app, kept in the default SharedPreferences of the app context.
 */
public class PrefUtil {

    private static SharedPreferences getPref() {
        Context context = BaseUtil.getAppContext();
        // The name is rebuilt from the package on every call, and getSharedPreferences returns the
        // same cached instance for the same name.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return getPref().getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return getPref().getLong(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        getPref().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        getPref().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        getPref().edit().putString(key, value).apply();
    }

    public static void deleteKey(String key) {
        // Once a key is removed, the getters return their defValue for it.
        getPref().edit().remove(key).apply();
    }
}

/*
 * Stores the SDK's strings in the app preferences and prefixes each key so they cannot clash with
 * the app's own keys. The SDK key "token" is kept as "lamech_token".
 */
package com.daltedex.smartdialer.lamech;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.lamech.common.platform.IPreference;

/**
 * The push SDK's values, kept in the app's preferences under "lamech_".
 */
public class LamechPreference implements IPreference {
    @Override
    public String getString(String key, String defaultValue) {
        return PrefUtil.getKeyString("lamech_" + key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        PrefUtil.setKey("lamech_" + key, value);
    }
}

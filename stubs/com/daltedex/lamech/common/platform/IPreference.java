// Stand-in for the maker's push SDK (com.daltedex.lamech): the key-value store the app lends the SDK.
package com.daltedex.lamech.common.platform;

public interface IPreference {
    String getString(String key, String defaultValue);

    void putString(String key, String value);
}

/*
 * Lookups check this store first and then walk the parent chain, and the typed getters convert
 * whatever value they find. getInt narrows getLong, so a missing or unparseable key reads as 0 and
 * a value beyond int range wraps.
 */
package com.daltedex.ads.naga.view;

/**
 * A chain of config values: a key missing here is looked up in the parent store.
 */
public abstract class ConfigStore {
    public final ConfigStore parent;

    public ConfigStore(ConfigStore parent) {
        this.parent = parent;
    }

    /** The value of the key in this store alone, or null. */
    public abstract Object get(String key);

    public Object getValue(String key) {
        Object value = get(key);
        // Only a null value falls through to the parent; a non-null value here hides the parent's
        // value for that key.
        return value == null && parent != null ? parent.getValue(key) : value;
    }

    public String getString(String key) {
        Object value = getValue(key);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String key) {
        Object value = getValue(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Strings are trimmed before parsing, so " 42 " reads as 42, while "4.2" or "abc" read
            // as 0.
            return value == null ? 0L : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** A JSON array value as strings; null when the key has no array. */
    public String[] getStringArray(String key) {
        Object value = getValue(key);
        if (!(value instanceof Object[])) {
            return null;
        }
        Object[] values = (Object[]) value;
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }
}

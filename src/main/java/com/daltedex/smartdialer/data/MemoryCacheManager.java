/*
 * Holds long values by key in a concurrent map owned by a single instance. The values are lost
 * when the process ends.
 */
package com.daltedex.smartdialer.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory for the life of the process.
 */
public class MemoryCacheManager {
    private static final MemoryCacheManager sInst = new MemoryCacheManager();
    private final ConcurrentHashMap<String, Long> mLongs = new ConcurrentHashMap<>();

    public static MemoryCacheManager getsInst() {
        return sInst;
    }

    public void setKeyLong(String key, long value) {
        mLongs.put(key, value);
    }

    public long getKeyLong(String key, long defValue) {
        Long value = mLongs.get(key);
        // A missing key returns defValue, while a stored 0 returns 0. A null key throws, because
        // ConcurrentHashMap allows no null keys.
        return value == null ? defValue : value;
    }
}

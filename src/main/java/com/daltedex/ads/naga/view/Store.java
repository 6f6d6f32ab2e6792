/*
 * Cache lookup by string key: get returns a CacheEntry, put stores one.
 */
package com.daltedex.ads.naga.view;

public interface Store {
    CacheEntry get(String key);

    void put(String key, CacheEntry entry);
}

/*
 * A Store that keeps nothing: get always returns null and put discards the entry.
 */
package com.daltedex.ads.naga.view;

public class NullStore implements Store {
    @Override
    public CacheEntry get(String key) {
        return null;
    }

    @Override
    public void put(String key, CacheEntry entry) {
    }
}

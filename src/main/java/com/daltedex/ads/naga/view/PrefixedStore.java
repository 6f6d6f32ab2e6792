/*
 * Wraps another AdStorage and sends each read, write and lookup to it under a rewritten key. Reads
 * and writes use the same rewrite, so a value stored through this wrapper is found again by the
 * same key. With no inner store, reads return null and writes and contains return false. prefixKey
 * passes the key through NagaUtils.sha1String and joins the provider's prefix with a dash, or
 * leaves the key unchanged when there is no provider.
 */
package com.daltedex.ads.naga.view;

import java.io.InputStream;

/**
 * A {@link KeyValueStore} wrapper that rewrites the keys, optionally with a prefix, on set
 * and retrieve.
 */
public class PrefixedStore implements AdStorage {

    public final AdStorage store;
    public final KeyPrefixProvider keyPrefixer;

    public PrefixedStore(AdStorage store,
                         KeyPrefixProvider keyPrefixer) {
        this.store = store;
        this.keyPrefixer = keyPrefixer;
    }


    @Override
    public byte[] getBytes(String key) {
        return store != null ? store.getBytes(prefixKey(key)) : null;
    }

    @Override
    public String getPath(String key) {
        return store != null ? store.getPath(prefixKey(key)) : null;
    }

    @Override
    public boolean contains(String key) {
        return store != null && store.contains(prefixKey(key));
    }

    public final String prefixKey(String key) {
        if (keyPrefixer != null) {
            // The provider must be a StringKeyPrefix for this cast. A null prefix gives the hashed
            // key alone, and a prefix "img" gives "img-" followed by it.
            String prefix = ((StringKeyPrefix) keyPrefixer).prefix;
            return prefix != null ? prefix + "-" + NagaUtils.sha1String(key)
                    : NagaUtils.sha1String(key);
        } else {
            return key;
        }
    }

    @Override
    public boolean putBytes(String key, byte[] bytes) {
        return store != null && store.putBytes(prefixKey(key), bytes);
    }

    @Override
    public boolean putStream(String key, InputStream stream) {
        return store != null && store.putStream(prefixKey(key), stream);
    }

    public interface KeyPrefixProvider {
    }
}

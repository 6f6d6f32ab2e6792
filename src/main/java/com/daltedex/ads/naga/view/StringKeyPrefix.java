package com.daltedex.ads.naga.view;

/**
 * A {@link PrefixedStore.KeyPrefixProvider} implementation that holds a fixed prefix string for
 * the keys.
 */
public class StringKeyPrefix implements PrefixedStore.KeyPrefixProvider {

    /**
     * Null is allowed: PrefixedStore then uses the bare key hash.
     */
    public final String prefix;

    public StringKeyPrefix(String stringPrefix) {
        this.prefix = stringPrefix;
    }

}

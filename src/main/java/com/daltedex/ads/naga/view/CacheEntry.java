/*
 * Immutable record keyed by URL; all three values are fixed when it is built.
 */
package com.daltedex.ads.naga.view;

/**
 * What is known of a cached URL: its content length (negative when unknown) and MIME type.
 */
public class CacheEntry {
    public final String url;
    public final long length;
    public final String mime;

    public CacheEntry(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}

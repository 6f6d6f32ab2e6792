package com.daltedex.ads.naga.view;

/**
 * Cache whose size limit is fixed at construction and must be greater than zero.
 */
public class MaxSizeCache extends BaseCache {

    public final long maxSize;

    public MaxSizeCache(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }
}

/*
 * Immutable bundle handing the video cache its directory, file naming, size policy, source info
 * store and header injector.
 */
package com.daltedex.ads.naga.view;

import java.io.File;

/**
 * Where and how the video cache keeps files.
 */
public class CacheConfig {
    public final File cacheDir;
    public final FileNameGenerator nameGenerator;
    /**
     * A BaseCache that is not a MaxSizeCache sets no size limit.
     */
    public final BaseCache diskUsage;
    public final Store sourceInfoStore;
    public final EmptyCallback headerInjector;

    public CacheConfig(File cacheDir, FileNameGenerator nameGenerator, BaseCache diskUsage, Store sourceInfoStore,
                       EmptyCallback headerInjector) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStore = sourceInfoStore;
        this.headerInjector = headerInjector;
    }
}

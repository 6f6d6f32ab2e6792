/*
 * Exposes one named executor under three names, so every task submitted through any of them shares
 * the same pool.
 */
package com.daltedex.ads.naga.view;

public class ThreadPool {
    public static final NamedThreadPoolExecutor ioExecutor = new NamedThreadPoolExecutor("naga-ads-io");
    public static final NamedThreadPoolExecutor executor = ioExecutor;
    public static final NamedThreadPoolExecutor EXECUTOR = ioExecutor;
}

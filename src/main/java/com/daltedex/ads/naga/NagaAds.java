/*
 * Static holder of the SDK's shared state. init is synchronized and works in two parts: every call
 * refreshes the stored contexts and options, while only the first call opens the disk cache,
 * registers the three receivers and asks ConfigManager for the config. createAdLoader makes a new
 * AdLoaderImpl on each call from whatever context it is given and does not check that init ran.
 */
package com.daltedex.ads.naga;

import android.content.Context;

import com.daltedex.ads.naga.view.AdLoaderImpl;
import com.daltedex.ads.naga.view.ConfigManager;
import com.daltedex.ads.naga.view.DiskCacheStore;
import com.daltedex.ads.naga.view.DownloadNotificationReceiver;
import com.daltedex.ads.naga.view.InstallReceiverRegistry;
import com.daltedex.ads.naga.view.NagaUtils;
import com.daltedex.ads.naga.view.NetworkReceiver2;

import java.io.File;
import java.io.IOException;

/**
 * Entry point of the SDK: init keeps the application context and options, opens the disk cache,
 * registers the receivers for downloads, network and installs, and starts fetching the remote
 * config; createAdLoader hands out loaders.
 */
public class NagaAds {
    /** Size of the disk cache of ad images, videos frames and downloads. */
    public static final long CACHE_SIZE = 100L * 1024 * 1024;

    /**
     * All three contexts hold the same application context, and each init call overwrites them
     * together with options.
     */
    public static volatile Context context;
    public static volatile Context appContext;
    public static volatile Context sContext;
    public static volatile NagaOptions options;

    /**
     * Guards the one-time setup; the static fields are assigned before it is checked, so a
     * repeated init still replaces them.
     */
    private static boolean started;

    public static synchronized void init(Context ctx, NagaOptions nagaOptions) {
        // Prefers the application context, so storing it does not hold on to an activity; ctx
        // itself is kept only when that is null.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        appContext = app;
        sContext = app;
        options = nagaOptions;
        if (started) {
            return;
        }
        started = true;
        // Skipped when storage was already set, so an existing store is kept.
        if (NagaUtils.storage == null) {
            try {
                // The store lives in a naga-ads folder under the app's cache directory and is
                // capped at CACHE_SIZE, 100 × 1024 × 1024 = 104857600 bytes.
                NagaUtils.storage = new DiskCacheStore(new File(app.getCacheDir(), "naga-ads"), CACHE_SIZE);
            } catch (IOException e) {
                // without a disk cache, images and videos are not cached and preloads fail
            }
        }
        DownloadNotificationReceiver.register(app);
        NetworkReceiver2.register(app);
        InstallReceiverRegistry.INSTANCE.register(app);
        ConfigManager.getInstance().getConfig();
    }

    public static NagaAdLoader createAdLoader(Context ctx) {
        return new AdLoaderImpl(ctx);
    }
}

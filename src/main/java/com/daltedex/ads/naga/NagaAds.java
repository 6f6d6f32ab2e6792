package com.daltedex.ads.naga;

import android.content.Context;

import com.daltedex.ads.naga.view.AdLoaderImpl;

/**
 * Entry point of the SDK: init stores the application context and options, createAdLoader hands
 * out loaders.
 */
public class NagaAds {
    public static volatile Context context;
    public static volatile Context appContext;
    public static volatile Context sContext;
    public static volatile NagaOptions options;

    public static void init(Context ctx, NagaOptions nagaOptions) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        appContext = app;
        sContext = app;
        options = nagaOptions;
    }

    public static NagaAdLoader createAdLoader(Context ctx) {
        return new AdLoaderImpl(ctx);
    }
}

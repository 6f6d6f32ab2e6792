/*
 * Exposes a fixed SDK version string and reads device facts on demand: screen size, network type
 * and local IP through NagaUtils, density from the context's display metrics, and the language of
 * the default locale. One shared instance is created eagerly when the class loads and returned by
 * getInstance. It holds no state, so every value is read fresh on each call.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import java.util.Locale;

/**
 * The SDK version and the device facts sent with requests and events.
 */
public class SdkInfo {
    public static final String SDK_VERSION = "0.6.3";

    private static final SdkInfo INSTANCE = new SdkInfo();

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public int getScreenWidth(Context context) {
        return NagaUtils.getScreenWidth(context);
    }

    public int getScreenHeight(Context context) {
        return NagaUtils.getScreenHeight(context);
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public NetworkType2 getNetworkType(Context context) {
        return NagaUtils.getNetworkType(context);
    }

    public String getIpAddress(Context context) {
        return NagaUtils.getLocalIp(context);
    }
}

/*
 * Abstract ad fetcher for one tu and adn. getAd takes extra data plus an AdManager.Callback and an
 * ADListener, and destroy is the matching teardown.
 */
package com.daltedex.dialer.commercial.adbase;

import android.content.Context;

import com.daltedex.ads.platform.ADListener;

/**
 * Fetches the ads of one tu, adn at a time.
 */
public abstract class AbsAdManager {
    public AbsAdManager(Context context, int tu, int adn) {
    }

    public abstract void getAd(String extraData, AdManager.Callback callback, ADListener listener);

    public abstract void destroy();
}

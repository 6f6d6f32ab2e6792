/*
 * Each load method takes a slot and a listener of its own kind, and every listener extends
 * ErrorListener, so a failed load of any kind can report a code and message through onError.
 */
package com.daltedex.ads.naga;

import java.util.List;

/**
 * Loads each kind of ad for a slot; results come back through the matching listener.
 */
public interface NagaAdLoader {
    void loadBannerAd(NagaAdSlot adSlot, BannerAdListener listener);

    void loadNativeAd(NagaAdSlot adSlot, NativeAdListener listener);

    void loadNativeExpressAd(NagaAdSlot adSlot, NativeExpressAdListener listener);

    void loadInterstitialAd(NagaAdSlot adSlot, InterstitialAdListener listener);

    void loadRewardedVideoAd(NagaAdSlot adSlot, RewardedVideoAdListener listener);

    void loadAppPromptAd(NagaAdSlot adSlot, AppPromptAdListener listener);

    void loadSplashAd(NagaAdSlot adSlot, SplashAdListener listener);

    interface ErrorListener {
        void onError(int code, String message);
    }

    /**
     * It declares no load callback of its own, so onError is its only method.
     */
    interface BannerAdListener extends ErrorListener {
    }

    interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<NativeAd> ads);
    }

    /**
     * Native and express loads hand back a list, so one request can yield several ads.
     */
    interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<NativeExpressAd> ads);
    }

    interface InterstitialAdListener extends ErrorListener {
        void onInterstitialAdLoaded(InterstitialAd ad);

        /**
         * Interstitial and rewarded listeners have a second callback, for when the ad is cached,
         * apart from the loaded one.
         */
        void onInterstitialAdCached();
    }

    interface RewardedVideoAdListener extends ErrorListener {
        void onRewardedVideoAdLoaded(RewardedVideoAd ad);

        void onRewardedVideoAdCached();
    }

    interface AppPromptAdListener extends ErrorListener {
        void onAppPromptAdLoaded(AppPromptAd ad);
    }

    interface SplashAdListener extends ErrorListener {
        void onSplashAdLoaded(SplashAd ad);
    }
}

/*
 * Loads each ad format for the caller. Most load methods build a format-specific loader around the
 * stored Context, turn the slot into an AdRequest with a numeric type code, attach the caller's
 * listener to that loader, and pass both to a new AdRequester, which reports results back through
 * the loader. Banner loading is refused at once. App prompt loading uses a frequency check and a
 * DownloadReporter callback instead of an AdRequest. Every method except the app prompt one then
 * calls scheduleRetry on the PluginManager instance.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAdSlot;

import java.util.HashMap;

public class AdLoaderImpl implements NagaAdLoader {
    /**
     * Context handed to every loader this class creates; each request then uses the loader's own
     * copy of it.
     */
    public Context context;

    public AdLoaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerAd(NagaAdSlot adSlot, final BannerAdListener listener) {
        // Banners are never served. A null listener only means nobody hears the refusal; the retry
        // is still scheduled.
        if (listener != null) {
            listener.onError(0, "Not supported!");
        }
        PluginManager.InstanceHolder.INSTANCE.scheduleRetry();
    }

    @Override
    public void loadNativeAd(NagaAdSlot adSlot, final NativeAdListener listener) {
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context);

        // Type code 4 is also used by the native express request below; interstitial uses 2,
        // rewarded video 16 and splash 32.
        AdRequest request = AdRequest.fromSlot(4, adSlot);
        NagaUtils.checkNotNull(request);
        NagaUtils.checkNotNull(listener);
        // The loader holds the listener, so results reach the caller through the loader passed to
        // loadAd, not through this class.
        nativeAdLoader.listener = listener;
        AdRequester loader = new AdRequester();
        loader.loadAd(nativeAdLoader.context, request, nativeAdLoader);

        PluginManager.InstanceHolder.INSTANCE.scheduleRetry();
    }

    @Override
    public void loadNativeExpressAd(NagaAdSlot adSlot, NativeExpressAdListener listener) {
        NativeExpressAdLoader nativeExpressAdLoader = new NativeExpressAdLoader(context);

        AdRequest request = AdRequest.fromSlot(4, adSlot);
        NagaUtils.checkNotNull(request);
        NagaUtils.checkNotNull(listener);
        nativeExpressAdLoader.listener = listener;
        AdRequester loader = new AdRequester();
        loader.loadAd(nativeExpressAdLoader.context, request, nativeExpressAdLoader);

        PluginManager.InstanceHolder.INSTANCE.scheduleRetry();
    }

    @Override
    public void loadInterstitialAd(NagaAdSlot adSlot, InterstitialAdListener listener) {
        InterstitialAdHelper interstitialAdHelper = new InterstitialAdHelper(context);

        AdRequest request = AdRequest.fromSlot(2, adSlot);
        NagaUtils.checkNotNull(request);
        NagaUtils.checkNotNull(listener);
        interstitialAdHelper.listener = listener;
        AdRequester loader = new AdRequester();
        loader.loadAd(interstitialAdHelper.context, request, interstitialAdHelper);

        PluginManager.InstanceHolder.INSTANCE.scheduleRetry();
    }

    @Override
    public void loadRewardedVideoAd(NagaAdSlot adSlot, RewardedVideoAdListener listener) {
        RewardedVideoLoader rewardedVideoAdLoader = new RewardedVideoLoader(context);

        AdRequest request = AdRequest.fromSlot(16, adSlot);
        NagaUtils.checkNotNull(request);
        NagaUtils.checkNotNull(listener);
        rewardedVideoAdLoader.listener = listener;
        AdRequester loader = new AdRequester();
        loader.loadAd(rewardedVideoAdLoader.context, request, rewardedVideoAdLoader);

        PluginManager.InstanceHolder.INSTANCE.scheduleRetry();
    }

    @Override
    public void loadAppPromptAd(NagaAdSlot adSlot, AppPromptAdListener listener) {

        // The request event is reported with no request info before the frequency check, so it is
        // logged even when the prompt is refused.
        HashMap<String, String> eventParams = NagaUtils.getReportParamsWithAction(
                (AdRequestInfo) null, "request");
        NagaUtils.reportSdkEvent(eventParams);

        // When another prompt may not be shown now, the listener gets code -2 and no callback is
        // registered.
        boolean frequencyAllow = DownloadBarPrompt.INSTANCE.shouldShowPrompt();

        if (frequencyAllow) {
            // The callback later receives the chosen prompt ad, or null, and reports it to the
            // listener.
            DownloadReporter.instance.registerCallback(new AppPromptLoadCallback(this, listener));
        } else if (listener != null) {
            listener.onError(-2, "frequency error");
        }
    }

    @Override
    public void loadSplashAd(NagaAdSlot adSlot, SplashAdListener listener) {

        SplashAdLoader splashAdLoader = new SplashAdLoader(context);

        AdRequest request = AdRequest.fromSlot(32, adSlot);
        NagaUtils.checkNotNull(request);
        NagaUtils.checkNotNull(listener);
        // The splash loader keeps its listener in adListener, unlike the other loaders here.
        splashAdLoader.adListener = listener;
        AdRequester loader = new AdRequester();
        loader.loadAd(splashAdLoader.context, request, splashAdLoader);

        PluginManager.InstanceHolder.INSTANCE.scheduleRetry();

    }


}

/*
 * Loads a rewarded video ad in two steps and reports to an optional RewardedVideoAdListener. A
 * request success keeps the first TrackingSession and starts an AdPreloader on it. When preloading
 * reports ready, a RewardedAd is built from that session and handed over, and onFinish reports the
 * ad as cached. Request and preload errors both end in the listener's onError.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;

import java.util.List;

public class RewardedVideoLoader extends AdRequestContext implements AdPreloader.PreloadListener, AdRequester.RequestCallback {

    public NagaAdLoader.RewardedVideoAdListener listener;

    public RewardedVideoLoader(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(List<TrackingSession> loaders) {
        // Only the first session is used, and the list must hold at least one session.
        session = loaders.get(0);
        AdPreloader preloader = new AdPreloader(session, this);
        preloader.preloadAd();
    }

    @Override
    public void onFinish() {
        NagaAdLoader.RewardedVideoAdListener listener = this.listener;
        if (listener != null) {
            listener.onRewardedVideoAdCached();
        }
    }

    @Override
    public void onError(ErrorCode code) {
        NagaAdLoader.RewardedVideoAdListener listener = this.listener;
        if (listener != null) {
            listener.onError(code.errorCode, code.message);
        }
    }

    @Override
    public void onReady() {
        if (this.listener != null) {
            // The session keeps the RewardedAd's view. With no listener set, no RewardedAd is
            // built and the ready signal is dropped.
            RewardedAd rewardedAd = new RewardedAd(session);

            session.adView = rewardedAd.view;
            listener.onRewardedVideoAdLoaded(rewardedAd);
        }
    }

    @Override
    public void onError2(ErrorCode errorCode) {
        final String logEntry = AdEventTracker.toStringBuilder("RewardAdHelper onPreloadError code : ")
                .append(errorCode.errorCode).toString();
        // Preload errors are passed on through the same path as request errors.
        onError(errorCode);
    }
}

/*
 * Loads one interstitial ad in two steps. After the request succeeds, only the first returned
 * session is kept and preloaded; a finished preload reports the ad as cached, onReady wraps the
 * session in an InterstitialAdImpl for the listener, and errors from the request or the preload
 * are passed to the listener with their code and message.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;

import java.util.List;

public class InterstitialAdHelper extends AdRequestContext implements AdPreloader.PreloadListener, AdRequester.RequestCallback {

    /**
     * Optional; when null, results and errors are dropped.
     */
    public NagaAdLoader.InterstitialAdListener listener;

    public InterstitialAdHelper(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(List<TrackingSession> sessions) {
        // Only the first session is used; an empty list makes get(0) throw.
        session = sessions.get(0);
        // This object serves as the preload listener, so onFinish, onReady and onError2 follow.
        new AdPreloader(session, this).preloadAd();
    }

    @Override
    public void onError2(ErrorCode error) {
        // Preload errors are passed to the listener in the same way as request errors in
        // onError.
        String message = "InterstitialAdHelper onPreloadError code : " + error.errorCode;
        if (listener != null) {
            listener.onError(error.errorCode, error.message);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onInterstitialAdCached();
        }
    }

    @Override
    public void onError(ErrorCode ec) {
        if (listener != null) {
            listener.onError(ec.errorCode, ec.message);
        }
    }

    @Override
    public void onReady() {
        if (listener != null) {
            InterstitialAdImpl interstitialAd = new InterstitialAdImpl(session);
            // The session keeps the ad's listener as its adView before the ad goes to the caller.
            session.adView = interstitialAd.listener;
            listener.onInterstitialAdLoaded(interstitialAd);
        }
    }
}

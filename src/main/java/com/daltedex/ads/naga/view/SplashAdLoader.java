/*
 * Loads a splash ad in steps: onSuccess with sessions keeps the first and preloads it, onReady
 * builds the SplashAdImpl and creates the ad container, and onSuccess with the container attaches
 * its view and tells the listener. Errors from onError2 and from ad creation reach the listener,
 * while onError is ignored.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;

import java.util.List;

public class SplashAdLoader extends AdRequestContext implements AdPreloader.PreloadListener, LoadCallback, AdRequester.RequestCallback {

    public NagaAdLoader.SplashAdListener adListener;

    public SplashAdImpl splashPresenter;

    public SplashAdLoader(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(List<TrackingSession> sessions) {
        // Takes only the first session; an empty list throws.
        this.session = sessions.get(0);
        new AdPreloader(session, this).preloadAd();
    }

    @Override
    public void onError(ErrorCode error) {
        // not forwarded to the listener
    }

    @Override
    public void onError2(ErrorCode error) {
        if (adListener != null) {
            adListener.onError(error.errorCode, error.message);
        }
    }

    @Override
    public void onReady() {
        // Relies on session having been set by the list onSuccess, so this must come after it.
        splashPresenter = new SplashAdImpl(session);
        session.adView = splashPresenter.adListenerHolder;
        TrackingSession current = session;
        try {
            onSuccess(NagaUtils.createAd(context, current));
        } catch (ErrorCodeException e) {
            onLoadError(e.errorCode);
            // A creation failure is both passed to the listener and reported against the session
            // that was current.
            AdEventReporter.getInstance().reportAdError(e.errorCode, current);
        }
    }

    @Override
    public void onSuccess(AdContainer ad) {
        // The view goes to both the presenter and its listener holder, which was already set as
        // the session's ad view.
        splashPresenter.adView = ad.getView();
        splashPresenter.adListenerHolder.adView = splashPresenter.adView;
        if (adListener != null) {
            adListener.onSplashAdLoaded(splashPresenter);
        }
    }

    public void onLoadError(ErrorCode error) {
        if (adListener != null) {
            adListener.onError(error.errorCode, error.message);
        }
    }

    @Override
    public void onFinish() {/*do nothing*/}


}

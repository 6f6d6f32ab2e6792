/*
 * Drives express ad rendering. When preloading reports ready, it checks the icon cache on the
 * shared thread pool, and the icon result returns through onResult. On success it builds an ad
 * container and gives it to the loader. On failure it tells the interaction listener that
 * rendering failed. The callback is read as a RenderCallbackAdapter, whose adView is the loader.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NativeExpressAd;

public class ExpressRenderTask implements AdPreloader.PreloadListener {

    public interface RenderCallback {

    }

    public TrackingSession adInfo;
    public RenderCallback callback;

    public ExpressRenderTask(TrackingSession adInfo, RenderCallback callback) {
        this.adInfo = adInfo;
        this.callback = callback;
    }

    @Override
    public void onReady() {
        // Assumes the session's adInfo and rewardInfo are set. The icon check runs off the calling
        // thread.
        AdConfig adData = this.adInfo.adInfo.rewardInfo;
        ExpressIconCallback callback = new ExpressIconCallback(this);
        ThreadPool.EXECUTOR.execute(new ImageCacheChecker(adData.iconUrl, callback));
    }

    @Override
    public void onError2(ErrorCode code) {
        onResult(false, code);
    }

    @Override
    public void onFinish() {

    }

    /**
     * Reached from onError2 and from the icon callback, so it can run on a pool thread.
     */
    public final void onResult(boolean success, ErrorCode errorCode) {
        if (success) {
            if (this.callback != null) {
                // Throws ClassCastException if the callback is any RenderCallback other than
                // RenderCallbackAdapter.
                NativeExpressAdImpl loader = ((RenderCallbackAdapter) this.callback).adView;
                Context context = NagaAds.context;
                TrackingSession session = loader.session;
                try {
                    AdContainer ad = NagaUtils.createAd(context, session);
                    if (loader != null) {
                        loader.onSuccess(ad);
                    }
                } catch (ErrorCodeException e) {
                    if (loader != null) {
                        loader.onError(e.errorCode);
                    }
                    // A creation error goes to the loader and is also reported as event type 100
                    // through reportAdError.
                    AdEventReporter.getInstance().reportAdError(e.errorCode, session);
                }
            }
        } else if (this.callback != null) {
            // The exception is built only to carry the code and is never thrown. This failure path
            // notifies the listener only and sends no report.
            ErrorCodeException exception = new ErrorCodeException(errorCode);
            NativeExpressAdImpl loader = ((RenderCallbackAdapter) this.callback).adView;
            ErrorCode error = exception.errorCode;
            NativeExpressAd.ExpressAdInteractionListener listener = loader.listener;
            if (listener != null) {
                listener.onRenderFail(loader.expressView, error.message, error.errorCode);
            }
        }
    }
}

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
        DirectCampaign adData = this.adInfo.adInfo.rewardInfo;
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

    public final void onResult(boolean success, ErrorCode errorCode) {
        if (success) {
            if (this.callback != null) {
                ExpressAdLoader loader = ((ExpressRenderCallback) this.callback).loader;
                Context context = NagaAds.context;
                TrackingSession session = loader.session;
                try {
                    ExpressAdImpl ad = NagaUtils.createExpressAd(context, session);
                    if (loader != null) {
                        loader.onAdLoaded(ad);
                    }
                } catch (ErrorCodeException e) {
                    if (loader != null) {
                        loader.onAdFailed(e.error);
                    }
                    AdEventReporter.getInstance().reportAdError(e.error, session);
                }
            }
        } else if (this.callback != null) {
            ErrorCodeException exception = new ErrorCodeException(errorCode);
            ExpressAdLoader loader = ((ExpressRenderCallback) this.callback).loader;
            ErrorCode error = exception.error;
            NativeExpressAd.ExpressAdInteractionListener listener = loader.interactionListener;
            if (listener != null) {
                listener.onRenderFail(loader.adView, error.message, error.errorCode);
            }
        }
    }
}

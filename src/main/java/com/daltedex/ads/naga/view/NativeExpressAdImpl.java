/*
 * Native express ad that renders through an ExpressRenderTask and reports render, exposure, click
 * and error events to an optional interaction listener. render registers this object on the
 * session and starts preloading. onSuccess keeps the rendered view only when it is a
 * NativeTemplateView. Later callbacks pass that stored view along, so before a successful render
 * they pass null.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

import com.daltedex.ads.naga.NativeExpressAd;

public class NativeExpressAdImpl extends AdBase implements NativeExpressAd, LoadCallback, PlaybackControl {

    public NativeExpressAd.ExpressAdInteractionListener listener;
    public NativeTemplateView expressView;

    public NativeExpressAdImpl(TrackingSession session) {
        super(session);
    }

    @Override
    public void onSuccess(AdContainer adContainer) {
        if (adContainer instanceof NativeTemplateView) {
            expressView = (NativeTemplateView) adContainer;
            NativeExpressAd.ExpressAdInteractionListener listener = this.listener;
            if (listener != null) {
                // Sizes are converted from pixels to density-independent units with rounding. For
                // example, a 600 px template at density 3.0 gives 600 / 3 + 0.5 = 200.5, which
                // truncates to 200.
                listener.onRenderSuccess(
                        expressView,
                        (int) (expressView.getTemplateWidth() / expressView.getContext().getResources().getDisplayMetrics().density + 0.5f),
                        (int) (expressView.getTemplateHeight() / expressView.getContext().getResources().getDisplayMetrics().density + 0.5f));
            }
        }
    }

    @Override
    public void onAdExposure() {
        NativeExpressAd.ExpressAdInteractionListener listener = this.listener;
        if (listener != null) {
            listener.onAdShow(expressView);
        }
    }

    @Override
    public void onAdClick() {
        NativeExpressAd.ExpressAdInteractionListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked(expressView);
        }
    }

    @Override
    public void onError(ErrorCode errorCode) {
        NativeExpressAd.ExpressAdInteractionListener listener = this.listener;
        if (listener != null) {
            listener.onRenderFail(expressView, errorCode.message, errorCode.errorCode);
        }
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public void render() {
        session.adView = this;
        RenderCallbackAdapter adapter = new RenderCallbackAdapter(this);
        ExpressRenderTask task = new ExpressRenderTask(session, adapter);
        // The preloader receives both the task's ad info and the task itself. This method returns
        // without waiting for rendering to finish.
        new AdPreloader(task.adInfo, task).preloadAd();
    }


    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

}

package com.daltedex.ads.naga.view;

/**
 * Plays a native ad's video in its media view once the video is preloaded.
 */
public class MediaPreloadListener implements AdPreloader.PreloadListener {
    public final AdViewBinder binder;
    public final NativeMediaView mediaView;
    public final TrackingSession session;

    public MediaPreloadListener(AdViewBinder binder, NativeMediaView mediaView, TrackingSession session) {
        this.binder = binder;
        this.mediaView = mediaView;
        this.session = session;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onReady() {
        binder.playVideo(mediaView, session);
    }

    @Override
    public void onError2(ErrorCode errorCode) {
        AdEventReporter.getInstance().reportAdError(errorCode, session);
    }
}

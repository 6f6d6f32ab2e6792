package com.daltedex.ads.naga.view;

/**
 * Passes video events on to the banner presenter.
 */
public class VideoPlayerListener2 extends VideoEventAdapter {
    public final BannerAd presenter;

    public VideoPlayerListener2(BannerAd bannerAd) {
        this.presenter = bannerAd;
    }

    @Override
    public void onVideoTime(int currentTimeInMillis, int totalTimeInMillis) {
        presenter.updateProgress(currentTimeInMillis, totalTimeInMillis);
    }

    @Override
    public void onVideoSeek(int currentTimeInMillis, int totalTimeInMillis) {
        // The type check uses getCallback but the cast uses getAdListener, so both must return the
        // same object.
        if (BannerAd.getCallback(presenter) instanceof ActivityCallback) {
            ((ActivityCallback) BannerAd.getAdListener(presenter)).onVideoError();
        }

    }

    @Override
    public void onVideoProgress(int progress) {
        // A bare progress value is passed as the total, with 0 as the current time.
        presenter.updateProgress(0, progress);
    }

    @Override
    public void onVideoResume() {
        // Shows the progress bar again before the playing state is entered.
        presenter.videoView.getController().setProgressVisibility(true);
        presenter.onVideoPlaying();
    }

    @Override
    public void onVideoReady() {
        presenter.onVideoPlaying();
    }

    @Override
    public void onVideoComplete() {
        presenter.finishVideo(true);
    }
}

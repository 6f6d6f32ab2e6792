/*
 * Adapts video player events to a BannerAd. Time and progress updates drive its countdown, resume
 * and ready both track an impression, and completion shows the end card. Errors are passed on only
 * when the banner's callback is an ActivityCallback.
 */
package com.daltedex.ads.naga.view;

public class VideoPlayerListener2 extends VideoEventAdapter {
    public final BannerAd presenter;

    public VideoPlayerListener2(BannerAd bannerAd) {
        this.presenter = bannerAd;
    }

    @Override
    public void onVideoTime(int currentTimeInMillis, int totalTimeInMillis) {
        presenter.onCountdown(currentTimeInMillis, totalTimeInMillis);
    }

    @Override
    public void onVideoError(int what, int extra) {
        if (BannerAd.getCallback(presenter) instanceof ActivityCallback) {
            ((ActivityCallback) BannerAd.getCallback(presenter)).onVideoError();
        }

    }

    @Override
    public void onVideoProgress(int progress) {
        // The player hands the time left, passed as the total with 0 as the current time.
        presenter.onCountdown(0, progress);
    }

    @Override
    public void onVideoResume() {
        presenter.videoView.getController().setProgressVisibility(true);
        // Resume also makes the controller's progress display visible before tracking.
        presenter.trackImpression();
    }

    @Override
    public void onVideoReady() {
        presenter.trackImpression();
    }

    @Override
    public void onVideoComplete() {
        presenter.showEndCard(true);
    }
}

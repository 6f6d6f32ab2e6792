package com.daltedex.ads.naga.view;

/**
 * Keeps the splash view's click info current and reports a pause or stop as an interrupted
 * playback.
 */
public class EndCardVideoListener extends VideoEventAdapter {
    public final SplashVideoView host;

    public EndCardVideoListener(SplashVideoView host) {
        this.host = host;
    }

    @Override
    public void onVideoStart() {
        // Click info is read when playback starts, so the ad data must already be set on the host
        // by then.
        SplashVideoView host = this.host;
        host.updateClickInfo(SplashVideoView.getAdInfo(host).rewardInfo.clickUrl);
    }

    @Override
    public void onVideoPause() {
        this.host.onPlaybackInterrupted();
    }

    /**
     * A playback error stops the video, and is handled the same way as a pause.
     */
    @Override
    public void onVideoError(int what, int extra) {
        this.host.onPlaybackInterrupted();
    }
}

/*
 * Adds three ad-stage callbacks to PlaybackControl; the boolean passed on end card and skip
 * carries whether audio should play.
 */
package com.daltedex.ads.naga.view;

/**
 * A playback listener that also hears when a video ad reaches its end card, may be skipped, and
 * finishes.
 */
public interface VideoPlaybackController extends PlaybackControl {
    void onEndCard(boolean playAudio);

    void onSkip(boolean playAudio);

    void onFinish();
}

/*
 * Declares the playback events of a reward video that a presenter forwards from the ad platform to
 * its screen.
 */
package com.daltedex.dialer.commercial.strategy.interfaces;

/**
 * What a reward video ad tells while it plays.
 */
public interface IRwardAdListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onVideoError();
}

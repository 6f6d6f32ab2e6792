package com.daltedex.ads.naga.view;

/**
 * Callers that need more check for VideoPlaybackController.
 */
public interface PlaybackControl {

    void onPlaybackStop();
    void onPlaybackStart();

}

package com.daltedex.ads.naga.view;

/**
 * Adds player-ready and fullscreen callbacks on top of plain playback control.
 */
public interface VideoControl extends PlaybackControl {
    void onPlayerReady();

    /**
     * Callback for a change in fullscreen visibility.
     */
    void onFullscreenChanged(boolean btnClicked);

}

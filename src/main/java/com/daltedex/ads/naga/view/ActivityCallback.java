/*
 * A video view calls onVideoError when playback fails, and the implementer closes itself.
 */
package com.daltedex.ads.naga.view;

/**
 * A screen that shows a video ad and must close itself when the video fails.
 */
public interface ActivityCallback {
    void onVideoError();
}

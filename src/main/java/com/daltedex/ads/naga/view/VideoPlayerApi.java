/*
 * Minimal player contract: the view to place on screen and four playback calls, with no state
 * queries.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * A video player as a VideoView2 sees it: its view, and play, pause, mute and release.
 */
public interface VideoPlayerApi {
    View getView();

    void pausePlayback();

    void resumePlayback();

    void setAudioEnabled(boolean enable);

    void release();
}

/*
 * Contract for the overlay on a video: the renderer gets its view, pushes full-screen, mute and
 * visibility states to it, and registers a StateListener to hear play and mute choices.
 */
package com.daltedex.ads.naga.view;

import android.view.View;

/**
 * The controls drawn over a video: play button, progress line, mute icons and logos.
 */
public interface VideoController {
    View getControllerView();

    void setFullScreen(boolean fullScreen);

    void setMuted(boolean muted);

    void setControllerListener(StateListener listener);

    void setProgressVisibility(boolean visible);

    void setPlayButtonVisibility(boolean visible);
}

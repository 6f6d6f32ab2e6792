/*
 * Wires the play and mute icons of VideoControlsLayout to its own state. A play tap hides the
 * button and reports playing through notifyPlayChanged, and each mute icon calls setAudioMuted
 * with the opposite state. setMuted shows exactly one of the two icons, and setFullScreen shows
 * the bottom bar only in full screen.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.view.View;

/**
 * The default video controls: a tap on the play button plays, a tap on the mute icons toggles the
 * sound; the bottom bar shows in full screen only.
 */
public class DefaultVideoController extends VideoControlsLayout implements VideoController {
    public boolean fullScreen;

    public DefaultVideoController(Context context) {
        super(context);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlayButtonVisibility(false);
                notifyPlayChanged(true);
            }
        });
        audioOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioMuted(true);
            }
        });
        audioOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAudioMuted(false);
            }
        });
    }

    @Override
    public View getControllerView() {
        return this;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        bottomBar.setVisibility(fullScreen ? VISIBLE : GONE);
    }

    @Override
    public void setMuted(boolean muted) {
        // Only one icon is visible at a time: the on icon while sound plays and the off icon while
        // muted.
        audioOnIcon.setVisibility(muted ? GONE : VISIBLE);
        audioOffIcon.setVisibility(muted ? VISIBLE : GONE);
    }

    @Override
    public void setControllerListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
        // The loading bar is hidden whenever the progress visibility changes, whichever way it
        // changes.
        loadingBar.setVisibility(GONE);
    }

    @Override
    public void setPlayButtonVisibility(boolean visible) {
        playButton.setVisibility(visible ? VISIBLE : GONE);
    }
}

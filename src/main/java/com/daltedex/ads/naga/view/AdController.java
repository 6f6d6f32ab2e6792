/*
 * The buttons of a video ad view call these; handleClick takes the mute state the button switched
 * to, not a toggle.
 */
package com.daltedex.ads.naga.view;

/**
 * A video ad view's controls as its buttons drive them: sound on or off, the view enabled, and
 * its bar shown or hidden.
 */
public interface AdController {
    /** true mutes the video, false turns its sound on. */
    void handleClick(boolean mute);

    void setEnabled(boolean enabled);

    void setExpanded(boolean expanded);
}

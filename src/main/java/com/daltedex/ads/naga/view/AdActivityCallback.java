/*
 * Besides PlaybackControl's reports, the ad view calls allowClose, possibly delayed, to enable
 * closing, and onDismiss to close the screen.
 */
package com.daltedex.ads.naga.view;

/**
 * The screen that shows a full-screen ad: the ad view lets it be closed and dismisses it.
 */
public interface AdActivityCallback extends PlaybackControl {
    void allowClose(boolean delayed);

    void onDismiss();
}

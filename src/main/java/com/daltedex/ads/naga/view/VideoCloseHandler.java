/*
 * Holds the VideoAdView to act on as the close dialog's view callback; it declares no methods of
 * its own.
 */
package com.daltedex.ads.naga.view;

/**
 * Keeps the video ad view whose video resumes when the close dialog is declined.
 */
public class VideoCloseHandler implements CloseDialog.ViewCallback {
    public final VideoAdView adView;

    public VideoCloseHandler(VideoAdView adView) {
        this.adView = adView;
    }
}

/*
 * Scheduled check that calls the renderer's start-timeout handler if playback has not started and
 * the renderer is not released.
 */
package com.daltedex.ads.naga.view;

public class DeferredCheckRunnable implements Runnable {
    public final VideoRenderer page;

    public DeferredCheckRunnable(VideoRenderer page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (!VideoRenderer.isStarted(this.page) && !this.page.released) {
            this.page.onStartTimeout();
        }
    }
}

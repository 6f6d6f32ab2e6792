package com.daltedex.ads.naga.view;

/**
 * Tells the preloader's listener on the main thread that the ad is ready to show; a null listener
 * is skipped.
 */
public class ReadyRunnable implements Runnable {
    public final AdPreloader holder;

    public ReadyRunnable(AdPreloader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final AdPreloader.PreloadListener listener = holder.listener;
        if (listener != null) {
            listener.onReady();
        }
    }
}

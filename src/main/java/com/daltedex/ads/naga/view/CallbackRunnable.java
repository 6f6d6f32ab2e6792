/*
 * When run, tells the preloader's listener that preloading finished; the listener is read at run
 * time and skipped if unset.
 */
package com.daltedex.ads.naga.view;

public class CallbackRunnable implements Runnable {

    public final AdPreloader holder;

    public CallbackRunnable(AdPreloader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final AdPreloader.PreloadListener listener = holder.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }
}

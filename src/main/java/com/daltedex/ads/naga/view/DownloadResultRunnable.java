/*
 * When run, reports error event 102 with the error code and the preloader's ad, then passes the
 * code to the preloader's listener if one is set.
 */
package com.daltedex.ads.naga.view;

public class DownloadResultRunnable implements Runnable {

    public final AdPreloader holder;
    public final ErrorCode task;

    public DownloadResultRunnable(AdPreloader holder, ErrorCode task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void run() {
        AdEventReporter.getInstance().reportErrorEvent(102, task, holder.ad);

        final AdPreloader.PreloadListener listener = holder.listener;
        if (listener != null) {
            listener.onError2(task);
        }
    }
}

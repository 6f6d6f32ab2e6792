/*
 * Reports a declined download as paused to three parties in turn: the downloader's notifier, its
 * current observer when one is set, and every observer registered for the item's URL.
 */
package com.daltedex.ads.naga.view;

import android.content.DialogInterface;

/**
 * Handles declining a download in the confirm dialog: the notifier, the current callback and the
 * callbacks of the item's url are told, and nothing is downloaded.
 */
public class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    public final DownloadOption item;
    public final AbstractDownloader presenter;

    public DownloadCancelClickListener(AbstractDownloader presenter, DownloadOption item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.notifier.onPaused(item);
        // currentObserver is optional, so it is skipped when null.
        if (presenter.currentObserver != null) {
            presenter.currentObserver.onPaused(item);
        }
        for (DownloadCallback callback : presenter.getObservers(item.url)) {
            callback.onPaused(item);
        }
    }
}

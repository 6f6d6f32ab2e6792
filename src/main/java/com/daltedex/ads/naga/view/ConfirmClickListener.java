package com.daltedex.ads.naga.view;

import android.content.DialogInterface;

/**
 * Handles confirming a download by notifying the presenter's listener, its single callback
 * if set, and every callback registered for the item's key, then reporting the state change.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

  public final DownloadOption item;
  public final AbstractDownloader presenter;

  public ConfirmClickListener(AbstractDownloader presenter, DownloadOption item) {
    this.presenter = presenter;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    presenter.notifier.onStarted(item);
    DownloadCallback callback = presenter.currentObserver;
    if (callback != null) {
      callback.onStarted(item);
    }
    for (DownloadCallback downloadCallback : presenter.getObservers(item.url)) {
      downloadCallback.onStarted(item);
    }
    // State change is reported after all callbacks have been told of the cancel.
    presenter.onTaskStateChanged(item);
  }

}

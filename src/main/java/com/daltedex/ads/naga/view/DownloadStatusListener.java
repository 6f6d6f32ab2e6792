/*
 * Progress and result callbacks for an app download, with onInstalled called after installation.
 */
package com.daltedex.ads.naga.view;

public interface DownloadStatusListener {
    void onFinished();
    void onFailed();
    void onProgress(long total, long current);
    void onStart();
    void onPaused(long total, long current);
    void onInstalled();
}

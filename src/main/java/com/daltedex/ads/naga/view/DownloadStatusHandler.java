/*
 * Adapts a downloader to DownloadStatusController for one URL: cancelling forwards cancel, and
 * changing the status forwards install, both keyed by that URL.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.DownloadStatusController;

public class DownloadStatusHandler implements DownloadStatusController {

    public String downloadUrl;
    public DownloadManagerApi downloader;

    public DownloadStatusHandler(String downloadUrl, DownloadManagerApi downloader) {
        this.downloadUrl = downloadUrl;
        this.downloader = downloader;
    }

    @Override
    public void cancelDownload() {
        downloader.cancel(downloadUrl);
    }

    @Override
    public void changeDownloadStatus() {
        downloader.install(downloadUrl);
    }
}

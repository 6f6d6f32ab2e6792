/*
 * Pairs the handler with the request it queued, as the progress listener a DownloadPoller reports
 * to.
 */
package com.daltedex.ads.naga.view;

public class DownloadResultListener implements DownloadPoller.ProgressListener {
    public final DownloadHandler downloader;
    public final DownloadOption request;

    public DownloadResultListener(DownloadHandler downloader, DownloadOption request) {
        this.downloader = downloader;
        this.request = request;
    }
}

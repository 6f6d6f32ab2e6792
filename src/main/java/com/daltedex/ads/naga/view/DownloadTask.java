/*
 * Per-download state: the inherited start and end carry total and downloaded bytes, and downloader
 * is null until a worker starts or after pause or cancel.
 */
package com.daltedex.ads.naga.view;

public class DownloadTask extends TimeSpan {
    public DownloadTask3 downloader;
    public DownloadStatus status;
    public int notificationId;

    public DownloadTask(long start, long end, DownloadTask3 downloader, DownloadStatus status,
                 int notificationId) {
        super(start, end);
        this.downloader = downloader;
        this.status = status;
        this.notificationId = notificationId;
    }

    enum DownloadStatus {
        INIT, ON_GOING, PAUSED_BY_USER, PAUSED_BY_NET
    }
}

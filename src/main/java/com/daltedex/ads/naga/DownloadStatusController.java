/*
 * One call, changeDownloadStatus, both pauses and resumes; cancelDownload ends the download.
 */
package com.daltedex.ads.naga;

/**
 * Lets the app pause or resume, and cancel, the download that a native ad started.
 */
public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}

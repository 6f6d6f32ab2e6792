/*
 * Callback for one download and install, keyed by a DownloadOption. It covers start, confirmation,
 * pause and resume, progress, completion or failure, and the start and end of installing. Methods
 * that take a File receive the file being written or the finished file; url names the downloaded
 * address.
 */
package com.daltedex.ads.naga.view;

import java.io.File;

public interface DownloadCallback {

    void onStarted(DownloadOption downloadOption);

    /**
     * Called when the download needs the user's confirmation before it goes on.
     */
    void onAskForConfirm(DownloadOption downloadOption);

    void onPaused(DownloadOption downloadOption);

    /**
     * For a url whose download is already running, with the file it is writing to.
     */
    void onAlreadyDownloading(String url, DownloadOption downloadOption, File file);

    void onTaskProgress(String url, DownloadOption downloadOption, long totalSize, long curSize, File file);

    void onTaskPaused(String url, DownloadOption downloadOption, long totalSize, long curSize, File file);

    /**
     * For an option whose file was downloaded before, reported with its result instead of a new
     * download.
     */
    void onAlreadyDownloaded(DownloadOption downloadOption, DownloadResult result);

    void onDownloadCompleted(String url, DownloadOption downloadOption, DownloadResult result);

    void onDownloadFailed(String url, DownloadOption downloadOption, DownloadError error, File file);

    void onTaskResumed(String url, DownloadOption downloadOption, long totalSize, long curSize, File file);

    /**
     * Install callbacks carry the file being installed and its package name.
     */
    void onInstallStarted(DownloadOption downloadOption, InstallResult result, File file, String pkgName);

    void onInstallFinished(DownloadOption downloadOption, InstallResult result, File file, String pkgName);
}

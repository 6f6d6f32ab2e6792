/*
 * Common contract for an app downloader. start runs a download option and reports through the
 * observer, and listeners attach by URL and package name. install, cancel and the size queries act
 * on a task by its id.
 */
package com.daltedex.ads.naga.view;

import android.app.Activity;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

/**
 * An app downloader: the system's DownloadManager or the SDK's own. Tasks are keyed by the id
 * that the downloader gives them.
 */
public interface DownloadManagerApi {
    void start(DownloadOption options, DownloadCallback3 observer, Activity activity);

    void addAppDownloadListener(String url, String packName, AppDownloadListener listener);

    void removeAppDownloadListener(String url, String packName, AppDownloadListener listener);

    void installFromFile(File file);

    /** Pauses a running task or resumes a paused one. */
    void install(String id);

    void cancel(String id);

    long getDownloadedSize(String id);

    long getTotalSize(String id);
}

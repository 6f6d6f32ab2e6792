/*
 * Callbacks that follow one download through its life: active, paused and failed report total and
 * current amounts with a name, finished gives an id and file, installed gives a package.
 */
package com.daltedex.ads.naga;

/**
 * Progress of an app download that an ad started, keyed by the download URL.
 */
public interface AppDownloadListener {
    void onIdle();

    void onDownloadActive(long total, long current, String name);

    void onDownloadPaused(long total, long current, String name);

    void onDownloadFailed(long total, long current, String name);

    void onDownloadFinished(long id, String file);

    void onInstalled(String fileName, String pkg);
}

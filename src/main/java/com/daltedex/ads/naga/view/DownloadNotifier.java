/*
 * Implements every DownloadCallback event as a no-op except download failure, where it shows a
 * toast only for the no-network-before-download error. It keeps the application context when one
 * exists, so a long-lived notifier does not hold on to an activity. onDownloadFailed reads its
 * message from that context's string resources.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.R;

import java.io.File;

/**
 * The downloader's own callback, told of every task before the ad's callbacks: it tells the user
 * when a download cannot start for lack of network.
 */
public class DownloadNotifier implements DownloadCallback {
    public final Context context;

    public DownloadNotifier(Context context) {
        // Falls back to the given context when getApplicationContext returns null, so context is
        // never null unless the argument was.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onStarted(DownloadOption downloadOption) {
    }

    @Override
    public void onAskForConfirm(DownloadOption downloadOption) {
    }

    @Override
    public void onPaused(DownloadOption downloadOption) {
    }

    @Override
    public void onAlreadyDownloading(String url, DownloadOption downloadOption, File file) {
    }

    @Override
    public void onTaskProgress(String url, DownloadOption downloadOption, long totalSize, long curSize, File file) {
    }

    @Override
    public void onTaskPaused(String url, DownloadOption downloadOption, long totalSize, long curSize, File file) {
    }

    @Override
    public void onAlreadyDownloaded(DownloadOption downloadOption, DownloadResult result) {
    }

    @Override
    public void onDownloadCompleted(String url, DownloadOption downloadOption, DownloadResult result) {
    }

    @Override
    public void onDownloadFailed(String url, DownloadOption downloadOption, DownloadError error, File file) {
        // Other errors are left to the ad's own callbacks; only this one becomes a message the
        // user sees.
        if (error == DownloadError.ERROR_NO_NET_BEFORE_DOWNLOAD) {
            NagaUtils.showToast(context, context.getString(R.string.naga_no_network_msg));
        }
    }

    @Override
    public void onTaskResumed(String url, DownloadOption downloadOption, long totalSize, long curSize, File file) {
    }

    @Override
    public void onInstallStarted(DownloadOption downloadOption, InstallResult result, File file, String pkgName) {
    }

    @Override
    public void onInstallFinished(DownloadOption downloadOption, InstallResult result, File file, String pkgName) {
    }
}

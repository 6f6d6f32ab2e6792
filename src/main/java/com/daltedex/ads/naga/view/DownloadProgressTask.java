package com.daltedex.ads.naga.view;

import android.support.v4.util.ArrayMap;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

/**
 * Posts one download progress update to the manager's shared status listener, the key's status
 * listeners and the app download listeners. Updates where total is zero or less are dropped.
 */
public class DownloadProgressTask implements Runnable {
    public final DownloadPoller downloader;
    public final int current;
    public final int total;

    /**
     * The argument order is (total, current), which is the reverse of the field order.
     */
    public DownloadProgressTask(DownloadPoller downloader,
                                int total,
                                int current) {
        this.downloader = downloader;
        this.total = total;
        this.current = current;
    }

    @Override
    public void run() {
        if (total > 0) {
            DownloadPoller.ProgressListener progressListener = DownloadPoller.getListener(downloader);
            long downloadId = DownloadPoller.getDownloadId(downloader);
            long total = this.total;
            long current = this.current;
            // This cast assumes the poller's listener is a DownloadResultListener; any other type
            // throws.
            DownloadResultListener resultListener = (DownloadResultListener) progressListener;
            AppDownloadManager manager = resultListener.manager;
            String id = String.valueOf(downloadId);
            DownloadTask task = resultListener.task;
            // The progress map is created lazily, so the null branch below cannot be taken.
            if (manager.progressMap == null) {
                manager.progressMap = new ArrayMap<>();
            }
            ArrayMap<String, DownloadProgress> progressMap = manager.progressMap;
            DownloadProgress progress;
            if (progressMap != null) {
                progress = progressMap.get(id);
            } else {
                progress = null;
            }
            if (progress == null) {
                // The first update for a download id creates its entry; later updates change that
                // entry in place.
                progress = new DownloadProgress(total, current);
                manager.progressMap.put(id, progress);
            }
            progress.total = total;
            progress.current = current;
            // The message is built but never used.
            String message = "onProgressChanged, total: " + total + " curr:" + current;
            File file = manager.getDownloadFile(task.url);
            manager.statusListener.onProgress(id, task, total, current, file);
            for (DownloadStatusListener statusListener : manager.getStatusListeners(task.key)) {
                statusListener.onProgress(id, task, total, current, file);
            }
            for (AppDownloadListener listener : manager.getAppDownloadListeners(task.key)) {
                // Needs getDownloadFile to return a non-null file; a null file throws here.
                listener.onDownloadActive(total, current, file.getAbsolutePath());
            }
        }
    }

}

/*
 * Runnable that publishes one download progress step. It records the latest total and current
 * counts in the handler's per-download map. It then notifies the handler's notifier, the status
 * observers registered for the task's URL, and the app download listeners for that URL. The poller
 * supplies the download id and its listener, which must be a DownloadResultListener carrying the
 * handler and the request.
 */
package com.daltedex.ads.naga.view;

import android.support.v4.util.ArrayMap;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

public class DownloadProgressTask implements Runnable {
    public final DownloadPoller downloader;
    public final int current;
    public final int total;

    /**
     * The arguments arrive as total, then current, which is the reverse of the field order, so
     * callers must not swap them.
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
        // Nothing is reported while the total is zero or negative.
        if (total > 0) {
            DownloadPoller.ProgressListener progressListener = downloader.listener;
            long downloadId = downloader.downloadId;
            long total = this.total;
            long current = this.current;
            DownloadResultListener resultListener = (DownloadResultListener) progressListener;
            DownloadHandler manager = resultListener.downloader;
            // The map key is the id as text, so download 42 is stored under "42".
            String id = String.valueOf(downloadId);
            DownloadOption task = resultListener.request;
            if (manager.tasks == null) {
                manager.tasks = new ArrayMap<>();
            }
            ArrayMap<String, TimeSpan> progressMap = manager.tasks;
            TimeSpan progress;
            if (progressMap != null) {
                progress = progressMap.get(id);
            } else {
                progress = null;
            }
            // The first update for an id creates the entry. Later updates reuse it and only
            // overwrite its start and end with total and current.
            if (progress == null) {
                progress = new TimeSpan(total, current);
                manager.tasks.put(id, progress);
            }
            progress.start = total;
            progress.end = current;
            String message = "onProgressChanged, total: " + total + " curr:" + current;
            File file = manager.getDownloadFile(task.fileName);
            manager.notifier.onTaskProgress(id, task, total, current, file);
            for (DownloadCallback statusListener : manager.getObservers(task.url)) {
                statusListener.onTaskProgress(id, task, total, current, file);
            }
            // App listeners get the absolute file path. For example, total 1000 and current 250
            // become onDownloadActive(1000, 250, path).
            for (AppDownloadListener listener : manager.getListeners(task.url)) {
                listener.onDownloadActive(total, current, file.getAbsolutePath());
            }
        }
    }

}

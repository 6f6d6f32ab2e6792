/*
 * Posted by DownloadTask3 to deliver a progress update. It casts the task's callback to
 * DownloadManager2 and passes the total and downloaded byte counts to the manager. The task record
 * stores total in start and downloaded in end. The notification is refreshed when both the task
 * and its option exist. The notifier, the observers and the app listeners for the option's URL
 * then receive the counts with the temp file. Nothing happens when no callback is set.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.AppDownloadListener;

import java.io.File;

public class ProgressNotifier implements Runnable {
    public final DownloadTask3 downloadTask;
    public final long total;
    public final long downloaded;

    public ProgressNotifier(DownloadTask3 downloadTask, long total, long downloaded) {
        this.downloadTask = downloadTask;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        if (DownloadTask3.getCallback(this.downloadTask) != null) {
            DownloadTask3.Callback callback = DownloadTask3.getCallback(this.downloadTask);
            String tag = DownloadTask3.getTag(this.downloadTask);
            long total = this.total;
            long downloaded = this.downloaded;
            DownloadManager2 manager = (DownloadManager2) callback;
            DownloadTask task = manager.findTask(tag);
            DownloadOption option = manager.getTask(tag);
            if (task != null) {
                task.start = total;
                task.end = downloaded;
            }
            if (!(task == null || option == null)) {
                manager.showNotification(task, option, tag);
            }
            // Delivering to listeners needs the option, for its URL and file name, and a tag.
            if (!(option == null || tag == null)) {
                StringBuilder sb = new StringBuilder();
                sb.append("onProgressChanged, total: ");
                sb.append(total);
                sb.append(" curr:");
                sb.append(downloaded);

                File tmpFile = manager.getTempFile(option.fileName);
                manager.notifier.onTaskProgress(tag, option, total, downloaded, tmpFile);
                for (DownloadCallback downloadCallback : manager.getObservers(option.url)) {
                    downloadCallback.onTaskProgress(tag, option, total, downloaded, tmpFile);
                }
                for (AppDownloadListener listener : manager.getListeners(option.url)) {
                    listener.onDownloadActive(total, downloaded, tmpFile.getAbsolutePath());
                }
            }
        }
    }
}

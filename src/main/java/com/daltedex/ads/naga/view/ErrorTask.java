/*
 * Holds the failed task, the exception and the byte counts reached when a download attempt threw.
 * run looks up the option by the task's tag. If the device is offline, it marks the task paused by
 * network. Otherwise it passes a failed result with the counts to the manager's
 * onDownloadCompleted.
 */
package com.daltedex.ads.naga.view;

/**
 * Runs on the main thread when a download fails: the manager is told of a failed result that
 * keeps the byte counts, so the task can be resumed. With no network the task is paused by the
 * network instead.
 */
public class ErrorTask implements Runnable {
    public final DownloadTask3 downloadTask;
    public final Exception exception;
    public final long total;
    public final long downloaded;

    public ErrorTask(DownloadTask3 downloadTask, Exception exception, long total, long downloaded) {
        this.downloadTask = downloadTask;
        this.exception = exception;
        this.total = total;
        this.downloaded = downloaded;
    }

    @Override
    public void run() {
        // With no callback, or an option the manager no longer tracks, there is no one to tell, so
        // the failure is dropped.
        if (DownloadTask3.getCallback(downloadTask) == null) {
            return;
        }
        DownloadManager2 manager = (DownloadManager2) DownloadTask3.getCallback(downloadTask);
        String tag = DownloadTask3.getTag(downloadTask);
        DownloadOption option = manager.getTask(tag);
        if (option == null) {
            return;
        }
        DownloadTask task = manager.findTask(tag);
        if (task != null && NagaUtils.getNetworkType(manager.context) == NetworkType2.NO_NETWORK) {
            // cut off by a lost network: the task waits, and NetworkReceiver2 restarts it
            task.status = DownloadTask.DownloadStatus.PAUSED_BY_NET;
            task.downloader = null;
            return;
        }
        DownloadResult.ErrorReason reason = DownloadResult.ErrorReason.ERROR_NAGA_EXCEPTION;
        reason.message = String.valueOf(exception);
        // downloaded and total go to fromErrorWithSizes in that order, carrying how far the
        // transfer got.
        manager.onDownloadCompleted(tag, option, DownloadResult.fromErrorWithSizes(reason, downloaded, total));
    }
}

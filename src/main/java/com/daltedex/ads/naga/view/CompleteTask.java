/*
 * Looks up the task's DownloadOption by tag and renames the temp file to the final file for that
 * option's name and MIME type. It then passes the rename result to onDownloadCompleted.
 */
package com.daltedex.ads.naga.view;

/**
 * Runs on the main thread when a download has all its bytes: moves the temp file to its final
 * name and tells the manager the result.
 */
public class CompleteTask implements Runnable {
    public final DownloadTask3 downloadTask;
    public final long fullSize;

    public CompleteTask(DownloadTask3 downloadTask, long fullSize) {
        this.downloadTask = downloadTask;
        this.fullSize = fullSize;
    }

    @Override
    public void run() {
        // A task whose callback is gone, or whose tag is no longer registered, ends here with no
        // rename and no report.
        if (DownloadTask3.getCallback(downloadTask) == null) {
            return;
        }
        DownloadManager2 manager = (DownloadManager2) DownloadTask3.getCallback(downloadTask);
        String tag = DownloadTask3.getTag(downloadTask);
        DownloadOption option = manager.getTask(tag);
        if (option == null) {
            return;
        }
        DownloadResult result = manager.renameApkFile(DownloadTask3.getFile(downloadTask), option.mimeType,
                manager.getDownloadFile(option.fileName));
        manager.onDownloadCompleted(tag, option, result);
    }
}

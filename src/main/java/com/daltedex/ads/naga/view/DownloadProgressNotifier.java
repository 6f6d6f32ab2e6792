/*
 * Restarts downloads that were paused for lack of network and reports where each one stands. It
 * gets the download manager for the static app context and walks its task map, handling only tasks
 * in the PAUSED_BY_NET state. Each of those is restarted through the manager before its progress
 * goes out.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.NagaAds;

import java.io.File;
import java.util.Map;

public class DownloadProgressNotifier implements Runnable {
    @Override
    public void run() {
        DownloadManager2 downloadManager = DownloadManager2.getInstance(NagaAds.context);
        if (downloadManager.downloadTasks2 == null) return;
        for (Map.Entry<String, DownloadTask> entry : downloadManager.downloadTasks2.entrySet()) {
            String key = entry.getKey();
            DownloadTask task = entry.getValue();
            if (task.status == DownloadTask.DownloadStatus.PAUSED_BY_NET) {
                // The status changes before the option lookup, so a task with no stored option is
                // still marked ON_GOING.
                task.status = DownloadTask.DownloadStatus.ON_GOING;
                DownloadOption option = downloadManager.getTask(key);
                if (option == null) continue;
                downloadManager.showNotification(task, option, key);
                downloadManager.executeDownload(option, key, task);
                // The task's start value is reported as the total and its end value as the current
                // count. In that order they go to the notifier, the observers for the URL and the
                // app listeners, along with the temp file's path.
                long total = task.start;
                long curr = task.end;
                String message = "onProgressChanged, total: " + total + " curr:" + curr;
                File savedFile = downloadManager.getTempFile(option.fileName);
                downloadManager.notifier.onTaskProgress(key, option, total, curr, savedFile);
                for (DownloadCallback observer : downloadManager.getObservers(option.url)) {
                    observer.onTaskProgress(key, option, total, curr, savedFile);
                }
                for (AppDownloadListener listener : downloadManager.getListeners(option.url)) {
                    listener.onDownloadActive(total, curr, savedFile.getAbsolutePath());
                }
            }
        }
    }
}

/*
 * Manages app downloads as a process-wide singleton. Each new request gets a "naga_" id and a
 * DownloadTask in an id-keyed map, a DownloadTask3 worker runs on the shared thread pool, and a
 * progress notification is shown. Pause, resume and cancel change the task's status and stop or
 * restart its worker, and each change is sent to the notifier, the observers for the asset's URL
 * and the AppDownloadListeners for that URL. The progress and completion callbacks update the byte
 * counts and the notification, and a successful completion starts APK installation.
 */
package com.daltedex.ads.naga.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;

import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.R;

import java.io.File;

public class DownloadManager2 extends AbstractDownloader implements DownloadTask3.Callback {
    /**
     * Read and then incremented for each new download, giving ids such as "naga_0" and then
     * "naga_1".
     */
    public long taskCounter = 0;
    public static DownloadManager2 instance = null;
    /**
     * Created lazily by onTaskStateChanged, so every lookup returns null until the first download
     * starts.
     */
    public ArrayMap<String, DownloadTask> downloadTasks2;

    /**
     * Creates the instance on the first call under the class lock, and on every call replaces its
     * context with the application context of the one passed in.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        // To make sure context is valid.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public DownloadManager2(Context context) {
        super(context);
    }

    @Override
    public long getTotalSize(String taskId) {
        return 0;
    }

    @Override
    public long getDownloadedSize(String taskId) {
        return 0;
    }

    @Override
    public String getFileSuffix() {
        return ".1.tmp";
    }

    /**
     * Works as a toggle rather than installing: a task paused for lack of network only shows a
     * toast, a user-paused task resumes, and a task with any other status, such as INIT or
     * ON_GOING, is paused.
     */
    @Override
    public void install(String id) {
        DownloadTask task = findTask(id);
        if (task == null) {
            return;
        }
        // The status stays PAUSED_BY_NET, so a later call shows the toast again.
        if (task.status == DownloadTask.DownloadStatus.PAUSED_BY_NET) {
            NagaUtils.showToast(context, context.getString(R.string.naga_no_network_msg));
            return;
        }

        if (task.status != DownloadTask.DownloadStatus.PAUSED_BY_USER) {
            pauseDownload(id);
        } else {
            resumeDownload(id);
        }
    }

    @Override
    public TimeSpan getActiveInfo(String id) {
        if (downloadTasks2 != null) {
            return downloadTasks2.get(id);
        }
        return null;
    }

    @Override
    public void cancel(String id) {
        String message = "cancelDownload " + id;
        DownloadTask task = findTask(id);
        if (task == null) {
            return;
        }
        cancelNotification(task.notificationId);
        // Flags the running worker as cancelled and drops the reference to it; a resume builds a
        // new worker through executeDownload.
        if (task.downloader != null) {
            task.downloader.cancelled = true;
            task.downloader = null;
        }
        // The entry leaves the map first, but start and end are still read from the local task
        // reference for onDownloadDeleted.
        removeTask2(id);
        DownloadOption asset = getTask(id);
        if (asset == null) {
            return;
        }
        onDownloadDeleted(id, asset, task.start, task.end);
    }

    public void pauseDownload(String id) {
        String message = "pauseDownload " + id;

        DownloadTask task = findTask(id);
        if (task == null) {
            return;
        }
        // Setting PAUSED_BY_USER before stopping the worker makes the next install call take the
        // resume branch.
        task.status = DownloadTask.DownloadStatus.PAUSED_BY_USER;
        if (task.downloader != null) {
            task.downloader.cancelled = true;
            task.downloader = null;
        }
        DownloadOption asset = getTask(id);
        if (asset == null) {
            return;
        }
        // Uses the task's notificationId, the same id that showNotification uses for this task.
        if (asset.isNotificationVisible()) {
            DownloadChannel notifications = new DownloadChannel(context);
            boolean clickable = asset.notificationClickable;
            NotificationCompat.Builder builder = notifications.createProgressBuilder();
            Intent clickIntent = DownloadNotificationReceiver.buildIntent(id, "com.daltedex.ads.naga.download.naga_noti_click");
            builder.setContentIntent(PendingIntent.getBroadcast(notifications.context, 0, clickIntent,
                    PendingIntent.FLAG_ONE_SHOT));
            builder.setContentTitle(notifications.context.getString(
                    R.string.naga_download_notification_title_paused));
            // Resume and Cancel actions are added only when the asset allows it; otherwise the
            // notification has just its click intent.
            if (clickable) {
                Intent resumeIntent = DownloadNotificationReceiver.buildIntent(id, "com.daltedex.ads.naga.download.naga_noti_resume");
                Intent cancelIntent = DownloadNotificationReceiver.buildIntent(id, "com.daltedex.ads.naga.download.naga_noti_cancel");
                PendingIntent resumeAction = PendingIntent.getBroadcast(notifications.context, 0, resumeIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                PendingIntent cancelAction = PendingIntent.getBroadcast(notifications.context, 0, cancelIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                builder.addAction(0, notifications.context.getString(R.string.naga_download_notification_resume),
                        resumeAction);
                builder.addAction(0, notifications.context.getString(R.string.naga_download_notification_cancel),
                        cancelAction);
            }
            builder.setContentText(asset.notificationDesc);
            long total = task.start;
            // The progress bar is set only after a nonzero total is stored, so a task that has not
            // reported progress yet shows none.
            if (total != 0L) {
                builder.setProgress(100, NagaUtils.getPercent(total, task.end), false);
            }
            notifications.showNotification(builder.build(), task.notificationId);
        }
        long start = task.start;
        long end = task.end;
        File file = getTempFile(asset.fileName);
        notifier.onTaskPaused(id, asset, start, end, file);
        for (DownloadCallback observer : getObservers(asset.url)) {
            observer.onTaskPaused(id, asset, start, end, file);
        }
        for (AppDownloadListener listener : getListeners(asset.url)) {
            listener.onDownloadPaused(start, end, file.getAbsolutePath());
        }
    }

    public void resumeDownload(String id) {
        String message = "resumeDownload " + id;
        DownloadTask task = findTask(id);
        if (task == null) {
            return;
        }
        // Marked ON_GOING before the asset lookup, so the status changes even when no asset is
        // found.
        task.status = DownloadTask.DownloadStatus.ON_GOING;
        DownloadOption asset = getTask(id);
        if (asset == null) {
            return;
        }
        showNotification(task, asset, id);
        // Starts a new worker that writes to the same temp file name as the paused one.
        executeDownload(asset, id, task);

        long start = task.start;
        long end = task.end;
        File file = getTempFile(asset.fileName);
        notifier.onTaskResumed(id, asset, start, end, file);
        for (DownloadCallback observer : getObservers(asset.url)) {
            observer.onTaskResumed(id, asset, start, end, file);
        }
        for (AppDownloadListener listener : getListeners(asset.url)) {
            listener.onIdle();
        }
    }

    /**
     * Returns null for a null id or before the map exists.
     */
    public final DownloadTask findTask(String id) {
        if (id != null && downloadTasks2 != null) {
            return downloadTasks2.get(id);
        }
        return null;
    }

    public final void cancelNotification(int notificationId) {
        new DownloadChannel(context).notificationManager.cancel(notificationId);
    }

    public final void showNotification(DownloadTask task, DownloadOption asset, String id) {
        if (!asset.isNotificationVisible()) {
            return;
        }

        DownloadChannel notifications = new DownloadChannel(context);
        boolean clickable = asset.notificationClickable;
        NotificationCompat.Builder builder = notifications.createProgressBuilder();
        Intent clickIntent = DownloadNotificationReceiver.buildIntent(id, "com.daltedex.ads.naga.download.naga_noti_click");
        builder.setContentIntent(PendingIntent.getBroadcast(notifications.context, 0, clickIntent,
                PendingIntent.FLAG_ONE_SHOT));
        builder.setContentTitle(notifications.context.getString(R.string.naga_download_notification_title));
        if (clickable) {
            Intent pauseIntent = DownloadNotificationReceiver.buildIntent(id, "com.daltedex.ads.naga.download.naga_noti_pause");
            Intent cancelIntent = DownloadNotificationReceiver.buildIntent(id, "com.daltedex.ads.naga.download.naga_noti_cancel");
            PendingIntent pauseAction = PendingIntent.getBroadcast(notifications.context, 0, pauseIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            PendingIntent cancelAction = PendingIntent.getBroadcast(notifications.context, 0, cancelIntent,
                    PendingIntent.FLAG_ONE_SHOT);
            builder.addAction(0, notifications.context.getString(R.string.naga_download_notification_pause),
                    pauseAction);
            builder.addAction(0, notifications.context.getString(R.string.naga_download_notification_cancel),
                    cancelAction);
        }
        builder.setContentText(asset.notificationDesc);
        long total = task.start;
        if (total != 0L) {
            builder.setProgress(100, NagaUtils.getPercent(total, task.end), false);
        }
        notifications.showNotification(builder.build(), task.notificationId);
    }

    public final void removeTask2(String id) {
        if (downloadTasks2 != null) {
            downloadTasks2.remove(id);
        }
    }

    /**
     * The worker is attached to the task before it runs, so pauseDownload and cancel can flag it,
     * and its callback is set before it is submitted to the pool.
     */
    public final void executeDownload(DownloadOption asset, String id, DownloadTask task) {
        File file = getTempFile(asset.fileName);
        DownloadTask3 downloader = new DownloadTask3(asset.url, file, id);
        task.downloader = downloader;
        downloader.callback = this;
        ThreadPool.executor.execute(downloader);
    }

    @Override
    public void onTaskStateChanged(final DownloadOption asset) {
        // The notification id is the old channelNumber plus 717; for example, channelNumber 0
        // gives 717 and leaves the counter at 1.
        String id = "naga_" + taskCounter++;
        DownloadTask task = new DownloadTask(0, 0,
                null, DownloadTask.DownloadStatus.INIT, DownloadChannel.channelNumber++ + 717);
        if (downloadTasks2 == null) {
            downloadTasks2 = new ArrayMap<>();
        }
        downloadTasks2.put(id, task);

        executeDownload(asset, id, task);
        showNotification(task, asset, id);

        onDownloadFailed(id, asset, /* range= */null, getTempFile(asset.fileName));
    }

    public void checkNagaPrefix(String id) {
        if (id != null) {
            id.startsWith("naga_");
        }
    }

    public void updateProgress(String id, long total, long current) {
        String message = "naga onDownloadStart " + id;
        DownloadTask task = findTask(id);
        DownloadOption asset = getTask(id);
        if (task == null) {
            return;
        }
        // start holds the total size and end holds the bytes done so far, the pair that
        // pauseDownload and showNotification read as total and current.
        task.start = total;
        task.end = current;
        // The counts are stored even when no asset is found; only the notification and the
        // callbacks are skipped.
        if (asset == null) {
            return;
        }
        showNotification(task, asset, id);
        String progress = "onProgressChanged, total: " + total + " curr:" + current;
        File file = getTempFile(asset.fileName);
        notifier.onTaskProgress(id, asset, total, current, file);
        for (DownloadCallback observer : getObservers(asset.url)) {
            observer.onTaskProgress(id, asset, total, current, file);
        }
        for (AppDownloadListener listener : getListeners(asset.url)) {
            listener.onDownloadActive(total, current, file.getAbsolutePath());
        }
    }

    @Override
    public void onDownloadCompleted(String id, DownloadOption asset, DownloadResult range) {
        String message = "onDownloadCompleted,  succeed: " + range.succeed;
        notifier.onDownloadCompleted(id, asset, range);
        for (DownloadCallback observer : getObservers(asset.url)) {
            observer.onDownloadCompleted(id, asset, range);
        }
        for (AppDownloadListener listener : getListeners(asset.url)) {
            // Listeners get the final file path on success, or the temp file path together with
            // the total and downloaded counts on failure.
            if (range.succeed) {
                listener.onDownloadFinished(range.totalBytes,
                        getDownloadFile(asset.fileName).getAbsolutePath());
            } else {
                listener.onDownloadFailed(range.totalBytes, range.downloadedBytes,
                        getTempFile(asset.fileName).getAbsolutePath());
            }
        }
        // Only success runs removeTask and startInstallApk; this method itself never removes the
        // downloadTasks2 entry, which removeTask2 does.
        if (range.succeed) {
            //finish the task
            removeTask(id);
            startInstallApk(asset, range);
        }
    }
}

/*
 * Polls the system DownloadManager once a second for one download id on the thread that runs it,
 * posting progress to the main thread while the download is running. It stops when the thread is
 * interrupted, the query returns null, the row is gone, the download succeeds or fails, or a
 * status column is missing; pending and paused downloads keep the loop going.
 */
package com.daltedex.ads.naga.view;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import java.util.concurrent.TimeUnit;

public class DownloadPoller implements Runnable {

    public final ProgressListener listener;
    public final long             downloadId;
    public final Context          context;

    public DownloadPoller(ProgressListener listener, long downloadId, Context context) {
        this.listener = listener;
        this.downloadId = downloadId;
        this.context = context;
    }

    @Override
    public void run() {
        Object service = context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without a DownloadManager service there is nothing to poll, so the task ends at once.
        if (!(service instanceof DownloadManager)) {
            return;
        }
        DownloadManager manager = (DownloadManager) service;

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        for (; ; ) {
            try {
                // Sleeping comes before the query, so the first check happens one second after
                // start.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                break;
            }

            Cursor cursor = manager.query(query);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        final int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        final int succeed = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        switch (status) {
                            case DownloadManager.STATUS_RUNNING:
                                // A new task is posted every second while running, carrying the
                                // total and downloaded byte counts.
                                MainThread.post(new DownloadProgressTask(this, total, succeed));
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                            case DownloadManager.STATUS_FAILED:
                                // Closed here because the return skips the close after the try
                                // block.
                                cursor.close();
                                return;
                            default:
                                break;
                        }
                    } else {
                        // the download entry is gone: stop polling
                        cursor.close();
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    cursor.close();
                    break;
                } catch (Throwable e) {
                    // Any other error still closes the cursor before it propagates and ends the
                    // thread.
                    cursor.close();
                    throw e;
                }
                cursor.close();
            } else {
                return;
            }

        }
    }

    /**
     * Declares no methods; the poller only holds it and hands itself to DownloadProgressTask.
     */
    public interface ProgressListener {
    }
}

package com.daltedex.ads.naga.view;

/**
 * Forwards a progress pair for a DownloadTask3 to its callback, cast to DownloadManager2, under
 * the task's tag; it does nothing when the callback is null.
 */
public class ProgressTask implements Runnable {

    public final DownloadTask3 reporter;
    public final long start;
    public final long end;

    public ProgressTask(DownloadTask3 reporter, long start, long end) {
        this.reporter = reporter;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        if (DownloadTask3.getCallback(reporter) != null) {
            ((DownloadManager2) DownloadTask3.getCallback(reporter)).updateProgress(DownloadTask3.getTag(reporter), start, end);
        }
    }
}

/*
 * Downloads a URL into a file with OkHttp and resumes a partial file when the server answers with
 * partial content. run first compares the local size with the remote length, then streams the body
 * in 4096-byte reads. Progress, completion and error tasks are posted through MainThread.post.
 * Once the volatile cancelled flag is set, every notification is skipped and the read loop stops.
 * The static getters let the posted tasks reach the callback, the tag and the file.
 */
package com.daltedex.ads.naga.view;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadTask3 implements Runnable {
    /**
     * Set from outside to stop the read loop and drop all later notifications.
     */
    public volatile boolean cancelled = false;
    public String url;
    public File file;
    /**
     * Remote length in bytes; -1 means it is not known yet.
     */
    public volatile long totalSize;
    public volatile long downloadedSize;
    public Callback callback;
    public String tag;

    public interface Callback {
    }

    public DownloadTask3(String url, File file, String tag) {
        this.url = url;
        this.file = file;
        this.tag = tag;
    }

    public static Callback getCallback(DownloadTask3 downloadTask) {
        return downloadTask.callback;
    }

    public static String getTag(DownloadTask3 downloadTask) {
        return downloadTask.tag;
    }

    public static File getFile(DownloadTask3 downloadTask) {
        return downloadTask.file;
    }

    @Override
    public void run() {
        // Starts from whatever is already on disk; zero means a fresh download and skips the
        // length probe.
        this.downloadedSize = NagaUtils.getFileSize(this.file);
        this.totalSize = -1;
        try {
            // A partial file exists: compare it with the remote length to decide whether to resume.
            if (this.downloadedSize != 0) {
                this.totalSize = fetchContentLength(this.url);
                // With an unknown remote length the partial file cannot be checked, so it is
                // deleted and the download starts over.
                if (this.totalSize == -1) {
                    this.downloadedSize = 0;
                    if (this.file.exists()) {
                        this.file.delete();
                    }
                } else if (this.downloadedSize > this.totalSize) {
                    // A local file larger than the remote one, e.g. 1200 bytes against 1000,
                    // cannot be a prefix, so it is discarded.
                    this.downloadedSize = 0;
                    if (this.file.exists()) {
                        this.file.delete();
                    }
                } else if (this.downloadedSize == this.totalSize) {
                    // Already complete, e.g. 1000 of 1000 bytes: report completion with the full
                    // size and skip the request.
                    long fullSize = this.totalSize;
                    CompleteTask completeTask = new CompleteTask(this, fullSize);
                    if (!this.cancelled) {
                        MainThread.post(completeTask);
                    }
                    return;
                }
            }
        } catch (IOException e) {
            // A failed probe discards the partial file and reports the error with zero sizes.
            this.downloadedSize = 0;
            this.totalSize = -1;
            if (this.file.exists()) {
                this.file.delete();
            }
            notifyError(e, 0, 0);
            return;
        } catch (SecurityException e2) {
            notifyError(e2, 0, 0);
            return;
        }
        Request.Builder builder = new Request.Builder().url(this.url).get();
        if (this.totalSize != -1 && this.downloadedSize != 0) {
            // Asks for the remaining bytes; 400 of 1000 already present gives bytes=400-1000.
            builder.addHeader("RANGE", String.format(Locale.US, "bytes=%d-%d", Long.valueOf(this.downloadedSize), Long.valueOf(this.totalSize)));
        }
        Call newCall = HttpClientHolder.client.newCall(builder.build());
        BufferedSink sink = null;
        BufferedSource source = null;
        try {
            Response response = newCall.execute();
            ResponseBody body = response.body();
            // Only a partial-content answer continues the existing bytes; any other answer
            // carries the whole file, so the download restarts from the beginning.
            boolean append = this.downloadedSize != 0 && response.code() == 206;
            if (!append) {
                this.downloadedSize = 0;
            }
            // Without a probe result the length comes from the response body; if it is still
            // unknown, the download fails.
            if (this.totalSize == -1) {
                this.totalSize = body.contentLength();
                if (this.totalSize == -1) {
                    notifyError(new RuntimeException("cant get file length"), 0, 0);
                    return;
                }
            }
            // On a resume, reports the starting progress at once so listeners see the bytes
            // already present before the first chunk.
            if (this.downloadedSize > 0 && this.totalSize > 0) {
                long total = this.totalSize;
                long downloaded = this.downloadedSize;
                ProgressTask progressTask = new ProgressTask(this, total, downloaded);
                if (!this.cancelled) {
                    MainThread.post(progressTask);
                }
            }
            source = body.source();
            // Appends after the existing bytes on a resume; otherwise overwrites the file from the
            // start.
            sink = Okio.buffer(append ? Okio.appendingSink(this.file) : Okio.sink(this.file));

            // The throttle clock starts here, so the first progress report comes only after more
            // than 800 ms of reading.
            long lastPercentChangedTime = SystemClock.elapsedRealtime();
            long lastPercent = -1;
            while (!this.cancelled) {
                long readSize = source.read(sink.buffer(), 4096);
                if (-1 == readSize) {
                    break;
                }
                // Writes the buffered chunk through to the file before counting it.
                sink.emit();
                this.downloadedSize += readSize;

                int percent = NagaUtils.getPercent(this.totalSize, this.downloadedSize);
                long period = SystemClock.elapsedRealtime() - lastPercentChangedTime;
                // Report progress at most when the percentage grows and some time has passed.
                if (((long) percent) > lastPercent && period > 800) {
                    notifyProgress(this.totalSize, this.downloadedSize);
                    lastPercentChangedTime = SystemClock.elapsedRealtime();
                    lastPercent = (long) percent;
                }
            }

            sink.flush();

            // A cancelled download ends quietly, with no final progress and no completion.
            if (!this.cancelled) {
                if (this.totalSize != -1) {
                    notifyProgress(this.totalSize, this.downloadedSize);
                }
                long fullSize = this.totalSize;
                CompleteTask completeTask = new CompleteTask(this, fullSize);
                if (!this.cancelled) {
                    MainThread.post(completeTask);
                }
            }
        } catch (IOException ex) {
            // On a read or write failure, sends the last known progress, then the error with the
            // same sizes.
            if (this.totalSize != -1) {
                notifyProgress(this.totalSize, this.downloadedSize);
            }
            notifyError(ex, this.totalSize, this.downloadedSize);
        } finally {
            // Errors while closing are swallowed so they cannot replace the result already
            // reported.
            try {
                if (sink != null) {
                    sink.flush();
                    sink.close();
                }
                if (source != null) {
                    source.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    public final void notifyError(Exception exception, long total, long downloaded) {
        ErrorTask errorTask = new ErrorTask(this, exception, total, downloaded);
        if (!this.cancelled) {
            MainThread.post(errorTask);
        }
    }

    public final void notifyProgress(long total, long downloaded) {
        ProgressNotifier notifier = new ProgressNotifier(this, total, downloaded);
        if (!this.cancelled) {
            MainThread.post(notifier);
        }
    }

    /**
     * Probes the remote length with a full GET and closes the response without reading the body. A
     * zero length is treated as unknown and returned as -1.
     */
    public final long fetchContentLength(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        Response response = HttpClientHolder.client.newCall(request).execute();
        long contentLength = response.body().contentLength();
        response.close();

        if (contentLength == 0) {
            contentLength = -1;
        }

        String str = "getContentLengthUseGet " + contentLength;

        return contentLength;
    }
}

/*
 * Bridges a network source to a local player. read() loops waiting on lock until the FileCache
 * holds the wanted range, starting at most one live reader thread; readSource() appends chunks
 * under lock, notifies waiters and completes the cache at the end. processRequest() writes HTTP
 * headers to the socket and streams the cache through read(), while shutdown() stops the reader
 * and closes the cache.
 */
package com.daltedex.ads.naga.view;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one video from its file cache while a background reader fills the cache from the URL;
 * reads wait until the bytes they want are cached. Cache progress goes to the listener in percent.
 */
public class CacheSource {
    public final UrlSource source;
    public final FileCache cache;
    public final Object lock = new Object();
    public DownloadCallback2 listener;
    public volatile boolean requestStarted;
    public volatile boolean stopped;
    public volatile Thread readerThread;
    /**
     * Handed from the reader thread to the next waiting read, which clears it and throws.
     */
    private volatile Throwable readError;
    /**
     * -1 until the first report, so even 0 percent is sent once.
     */
    public int percents = -1;

    public CacheSource(UrlSource source, FileCache cache) {
        this.source = source;
        this.cache = cache;
    }

    public int read(byte[] buffer, int length) throws SdkException {
        return read(buffer, 0, length);
    }

    public int read(byte[] buffer, long offset, int length) throws SdkException {
        // Loops until the range is cached, the cache is complete or shutdown() was called; each
        // pass restarts a reader if none is alive and waits at most one second, so a missed notify
        // cannot hang it.
        while (!cache.isCompleted() && cache.available() < offset + length && !stopped) {
            readSourceAsync();
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    throw new SdkException("Waiting source data is interrupted!", e);
                }
            }
            Throwable error = readError;
            if (error != null) {
                readError = null;
                throw new SdkException("Reading source failed!", error);
            }
        }
        // After shutdown the loop exits early, and this reads whatever the cache already holds.
        int read = cache.read(buffer, offset, length);
        if (cache.isCompleted() && percents != 100) {
            notifyPercents(100);
        }
        return read;
    }

    /**
     * Synchronized, so two reads cannot both see no live reader and start two threads.
     */
    public final synchronized void readSourceAsync() {
        if (!stopped && !cache.isCompleted() && (readerThread == null || !readerThread.isAlive())) {
            readerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readSource();
                }
            }, "naga-video-source");
            readerThread.start();
        }
    }

    public final void readSource() {
        boolean gotData = false;
        try {
            // Resumes from the cached length, so a reader started after a drop requests only the
            // missing tail.
            long offset = cache.available();
            source.open(offset);
            long total = source.length();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1 && !stopped) {
                synchronized (lock) {
                    cache.append(buffer, read);
                    gotData = true;
                    lock.notifyAll();
                }
                offset += read;
                // Percent is taken of the total from the absolute offset, e.g. 4096 of 16384 bytes
                // reports 25; with an unknown length no progress is sent until completion.
                if (total > 0) {
                    notifyPercents((int) (offset * 100 / total));
                }
            }
            // An unknown length counts as complete once the stream ends; a known one must match
            // the cached length exactly.
            if (!stopped && (total <= 0 || cache.available() == total)) {
                cache.complete();
                notifyPercents(100);
            }
        } catch (Throwable e) {
            // a reader that got no data fails the waiting read; after a drop mid-stream a later
            // read starts a new reader from what is cached
            if (!stopped && !gotData) {
                readError = e;
            }
        } finally {
            source.close();
            // This final notify wakes waiters even when no bytes came, so they can see readError
            // or the dead reader.
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public final void notifyPercents(int value) {
        if (value != percents) {
            percents = value;
            if (listener != null) {
                listener.onDownloaded(cache.file, source.url, value);
            }
        }
    }

    /** Answers the player's request with the cached bytes from its offset on. */
    public void processRequest(HttpRequest request, Socket socket) throws SdkException, IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        long length = cache.isCompleted() ? cache.available() : source.length();
        boolean known = length >= 0;
        // For a range request the body is the rest of the file, e.g. length 1000 from offset 200
        // gives Content-Length 800 and Content-Range bytes 200-999/1000.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        StringBuilder headers = new StringBuilder(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n");
        if (known) {
            headers.append("Content-Length: ").append(contentLength).append('\n');
        }
        if (known && request.partial) {
            headers.append("Content-Range: bytes ").append(request.rangeOffset).append('-').append(length - 1)
                    .append('/').append(length).append('\n');
        }
        if (!TextUtils.isEmpty(source.getMime())) {
            headers.append("Content-Type: ").append(source.getMime()).append('\n');
        }
        out.write(headers.append('\n').toString().getBytes("UTF-8"));
        long offset = request.rangeOffset;
        byte[] buffer = new byte[8192];
        int read;
        while ((read = read(buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, read);
            offset += read;
        }
        out.flush();
    }

    public void shutdown() {
        // Set before interrupting, so both the reader's loop and read()'s wait loop see the stop.
        stopped = true;
        if (readerThread != null) {
            readerThread.interrupt();
        }
        try {
            cache.close();
        } catch (SdkException ignored) {
        }
    }
}

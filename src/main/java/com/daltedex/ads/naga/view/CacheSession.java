/*
 * Shares one cached stream per URL among several users: openSource builds a CacheSource on first
 * use, reading a UrlSource into a FileCache file named from the URL, and release shuts it down
 * when the last holder lets go. processRequest and drain each bracket their work with openSource
 * and release. ProgressHandler moves progress reports onto the main thread for every registered
 * listener.
 */
package com.daltedex.ads.naga.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CacheSession {
    public final String url;
    public final CacheConfig config;
    /**
     * Count of openSource calls not yet matched by release; the source exists only while it is
     * above zero.
     */
    public final AtomicInteger refCount;
    /**
     * volatile because processRequest and drain read it without holding the lock.
     */
    public volatile CacheSource proxy;
    public final List<DownloadCallback2> listeners;
    public final DownloadCallback2 notifier;

    public CacheSession(String url, CacheConfig config) {
        this.refCount = new AtomicInteger(0);
        this.listeners = new CopyOnWriteArrayList<DownloadCallback2>();
        if (url == null) {
            throw new NullPointerException();
        }
        this.url = url;
        if (config == null) {
            throw new NullPointerException();
        }
        this.config = config;
        // The URL doubles as the id handed to listeners.
        this.notifier = new ProgressHandler(url, listeners);
    }

    public void processRequest(final HttpRequest request, final Socket socket) throws SdkException, IOException {
        // Called before the try, so an openSource failure, which happens before the count is
        // raised, is not followed by a release.
        this.openSource();
        try {
            this.proxy.requestStarted = true;
            this.proxy.processRequest(request, socket);
        } finally {
            this.release();
        }
    }

    /**
     * Caches the whole video ahead of playing (the preload waits for 100 percent): reads the first
     * buffer, then waits for the background reader; errors are swallowed.
     */
    public void drain() {
        try {
            this.openSource();
            byte[] buffer = new byte[8192];
            CacheSource source = this.proxy;
            source.read(buffer, buffer.length);
            if (source.readerThread != null) {
                source.readerThread.join();
            }
        } catch (Exception e) {
            // failures while pre-reading are ignored
        } finally {
            // Only this pre-read's own hold is dropped; a client request still streaming keeps
            // the source open.
            this.release();
        }
    }

    /**
     * Creates the source only once; every call raises refCount, so the source stays open until
     * each user has released it.
     */
    public final synchronized void openSource() throws SdkException {
        if (this.proxy == null) {
            CacheSource source = new CacheSource(new UrlSource(this.url, this.config.sourceInfoStore, this.config.headerInjector), new FileCache(new File(this.config.cacheDir, this.config.nameGenerator.generateFileName(this.url)), this.config.diskUsage));
            source.listener = this.notifier;
            this.proxy = source;
        }
        this.refCount.incrementAndGet();
    }

    public final synchronized void release() {
        // Example: drain and a request open (count 2); drain releases (1), the source stays; the
        // request releases (0), the source is shut down and nulled, and the next openSource builds
        // a new one.
        if (this.refCount.decrementAndGet() <= 0 && this.proxy != null) {
            this.proxy.shutdown();
            this.proxy = null;
        }
    }

    private static final class ProgressHandler extends Handler implements DownloadCallback2 {
        public final String adId;
        public final List<DownloadCallback2> listeners;

        public ProgressHandler(final String adId, final List<DownloadCallback2> listeners) {
            // Bound to the main looper, so listeners are always called on the main thread whatever
            // thread reports progress.
            super(Looper.getMainLooper());
            this.adId = adId;
            this.listeners = listeners;
        }

        @Override
        public void onDownloaded(final File saved, final String ignored, final int percent) {
            final Message msg = this.obtainMessage();
            msg.arg1 = percent;
            msg.obj = saved;
            this.sendMessage(msg);
        }

        @Override
        public void handleMessage(final Message message) {
            final File saved = (File) message.obj;
            for (final DownloadCallback2 callback : this.listeners) {
                callback.onDownloaded(saved, this.adId, message.arg1);
            }
        }
    }
}

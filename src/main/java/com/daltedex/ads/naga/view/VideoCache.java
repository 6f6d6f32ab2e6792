/*
 * A process-wide singleton owns a loopback ServerSocket on a free port, plus a daemon thread that
 * accepts connections and hands each to the I/O pool. There, the request URL picks a CacheSession
 * shared by all requests for that video. getProxyUrl turns a video URL into the address the player
 * should open, and preload lets a session download ahead and report progress. If the socket cannot
 * be opened, files already on disk are still served, and other URLs are played directly.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video cache: a small HTTP server on the loopback address that the player reads videos
 * through, so each video is downloaded once into the cache directory. A fully cached video is
 * played from its file.
 */
public class VideoCache {
    public static final long MAX_SIZE = 512L * 1024 * 1024;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile VideoCache instance;

    public final CacheConfig config;
    public final Map<String, CacheSession> sessions = new ConcurrentHashMap<>();
    public ServerSocket serverSocket;
    public int port;

    public static VideoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCache.class) {
                if (instance == null) {
                    // The application context is kept whenever there is one, so the singleton does
                    // not hold on to an activity.
                    instance = new VideoCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    private VideoCache(Context context) {
        // Files go under the app cache directory with names from FileNameGenerator; MaxSizeCache
        // gets MAX_SIZE, 512 × 1024 × 1024 = 536,870,912 bytes.
        config = new CacheConfig(new File(context.getCacheDir(), "naga-video-cache"), new FileNameGenerator(),
                new MaxSizeCache(MAX_SIZE), new NullStore(), new EmptyHeaderProvider());
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            port = serverSocket.getLocalPort();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, "naga-video-cache");
            // A daemon thread does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    public final void acceptLoop() {
        // Ends when accept throws, which also happens once the socket is closed.
        while (serverSocket != null && !serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                ThreadPool.ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Handles one request per connection, and the socket is closed afterwards whether processing
     * succeeded or threw.
     */
    public final void serve(Socket socket) {
        try {
            HttpRequest request = HttpRequest.read(socket.getInputStream());
            getSession(request.decodedUrl()).processRequest(request, socket);
        } catch (Exception ignored) {
            // the player sees the connection close and may retry
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Synchronized so two first requests for the same URL cannot each create a session. This class
     * never removes sessions, so each URL keeps one for the life of the process.
     */
    public final synchronized CacheSession getSession(String url) {
        CacheSession session = sessions.get(url);
        if (session == null) {
            session = new CacheSession(url, config);
            sessions.put(url, session);
        }
        return session;
    }

    public final File cacheFile(String url) {
        return new File(config.cacheDir, config.nameGenerator.generateFileName(url));
    }

    /** The local file when the video is cached, else the proxy address, else the URL itself. */
    public String getProxyUrl(String url) {
        // A cached file is touched in disk usage so it counts as recently used, then returned as a
        // plain path.
        File file = cacheFile(url);
        if (file.exists()) {
            config.diskUsage.touch(file);
            return file.getAbsolutePath();
        }
        if (serverSocket == null) {
            return url;
        }
        try {
            // The whole video URL is percent-encoded into the path, and serve finds the session
            // through request.decodedUrl(). URLEncoder.encode can throw
            // UnsupportedEncodingException, an IOException, which is why the catch is needed.
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /** Starts caching the video; the listener hears the cached percentage. */
    public void preload(String url, DownloadCallback2 listener) {
        final CacheSession session = getSession(url);
        // A listener already registered is not added again, so repeated preloads do not double its
        // callbacks.
        if (listener != null && !session.listeners.contains(listener)) {
            session.listeners.add(listener);
        }
        ThreadPool.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                session.drain();
            }
        });
    }
}

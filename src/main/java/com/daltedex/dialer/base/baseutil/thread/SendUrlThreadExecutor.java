/*
 * Fires a GET at a url and logs only the status code or the failure message. The body is never
 * read, and try-with-resources closes the response.
 */
package com.daltedex.dialer.base.baseutil.thread;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a GET to a statistics url and drops the answer.
 */
public class SendUrlThreadExecutor {

    private static final String TAG = "SendUrlThreadExecutor";

    /**
     * On a worker thread when async is set, else on the calling thread.
     */
    public static void sendUrl(final String url, boolean async) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                // A malformed url makes the builder throw IllegalArgumentException, which the
                // catch below turns into a warning.
                Request request = new Request.Builder().url(url).get().build();
                try (Response response = NetHandler.getClient().newCall(request).execute()) {
                    TLog.i(TAG, "send url: %d", response.code());
                } catch (IOException | IllegalArgumentException e) {
                    TLog.w(TAG, "send url failed: %s", e.getMessage());
                }
            }
        };
        if (async) {
            ThreadExecutor.execute(send);
        } else {
            // Synchronous mode makes the network call on the caller's thread, so that thread must
            // not be the UI thread.
            send.run();
        }
    }
}

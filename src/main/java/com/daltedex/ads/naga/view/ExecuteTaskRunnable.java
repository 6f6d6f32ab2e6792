/*
 * Hands one request to the IO executor, so run returns at once on the calling thread. The body, if
 * any, is the string in filePath, sent as JSON; success means an OkHttp successful (2xx) response.
 * On failure, when the request is enabled, retryCount is raised and the same request is scheduled
 * again through postWithDelay.
 */
package com.daltedex.ads.naga.view;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one tracking or stat request on the IO pool: a JSON POST when the request carries a body
 * in filePath, else a GET. A failed request that allows retries is posted again with a higher
 * retryCount.
 */
public class ExecuteTaskRunnable implements Runnable {
    public final DownloadRequest request;

    public ExecuteTaskRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        ThreadPool.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Request.Builder builder = new Request.Builder().url(request.url);
                    if (request.filePath != null) {
                        builder.post(RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), request.filePath));
                    }
                    Response response = HttpClientHolder.client.newCall(builder.build()).execute();
                    ok = response.isSuccessful();
                    // Closing releases the response and its connection; the body itself is never
                    // read.
                    response.close();
                } catch (Exception ignored) {
                }
                if (!ok && request.enabled) {
                    request.retryCount++;
                    NagaUtils.postWithDelay(request);
                }
            }
        });
    }
}

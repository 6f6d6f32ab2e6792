/*
 * Fetches a request's url in one of two ways chosen by its enabled flag and, on any exception,
 * increases the retry count and posts the request again with a delay.
 */
package com.daltedex.ads.naga.view;

public class DownloadRunnable implements Runnable {
    public DownloadRequest request;

    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // Enabled requests are fetched as text; disabled ones go through a TextRequest that
            // also takes the file path.
            if (request.enabled) {
                NagaUtils.fetchText(request.url);
            } else {
                new TextRequest(request.url, request.filePath).call();
            }
        } catch (Exception e) {
            //retry
            request.retryCount++;
            NagaUtils.postWithDelay(request);
        }
    }
}

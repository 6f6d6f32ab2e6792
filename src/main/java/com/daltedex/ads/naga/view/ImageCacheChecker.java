/*
 * Checks the image storage for the URL and downloads into it when the URL is absent, treating any
 * exception as not cached. The outcome is posted to the main thread and passed to
 * callback.onIconLoaded.
 */
package com.daltedex.ads.naga.view;

/**
 * Makes sure an image is in the image cache, downloading it when missing, and tells the callback
 * on the main thread whether it is there.
 */
public class ImageCacheChecker implements Runnable {
    public final String url;
    public final Marker callback;

    public ImageCacheChecker(String url, Marker callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean cached = false;
        try {
            AdStorage storage = NagaUtils.createStorage("image");
            // Because of short-circuit evaluation, the download runs only when the storage lacks
            // the URL.
            cached = storage.contains(url) || NagaUtils.downloadFile(url, "image") != null;
        } catch (Exception ignored) {
        }
        final boolean result = cached;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onIconLoaded(result);
            }
        });
    }
}

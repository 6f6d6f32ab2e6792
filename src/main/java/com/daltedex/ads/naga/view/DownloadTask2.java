package com.daltedex.ads.naga.view;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Downloads a URL on the calling thread with the shared OkHttp client and saves the body into the
 * AdStorage cache keyed by that URL. The call returns the cached file, or null if the server
 * answers with a non-success status or the cache write fails. I/O errors from the request itself
 * propagate to the caller.
 */
public class DownloadTask2 implements Callable<File> {

    public String url;

    public AdStorage fileCache;

    public DownloadTask2(String url, AdStorage fileCache) {
        this.url = url;
        this.fileCache = fileCache;
    }

    @Override
    public File call() throws IOException {
        okhttp3.Request okhttpRequest = new okhttp3.Request.Builder().url(url).get().build();
        InputStream in = null;
        try {
            okhttp3.Response response = HttpClientHolder.client.newCall(okhttpRequest).execute();
            if (!response.isSuccessful()) {
                // On a non-success status the response is closed here, because the finally block
                // only closes the body stream.
                response.close();
                return null;
            }
            in = response.body().byteStream();
            boolean success = fileCache.putStream(url, in);
            if (!success) {
                return null;
            }
            return new File(fileCache.getPath(url));
        } finally {
            // Closes the body stream on every path, including when putStream throws.
            NagaUtils.closeSilently(in);
        }
    }

}

/*
 * Performs one blocking HTTP call through the shared OkHttp client and returns the response body
 * as text. It sends a JSON POST when a body is given and a GET otherwise.
 */
package com.daltedex.ads.naga.view;

import java.net.URL;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TextRequest implements Callable<String> {
    public URL url;
    public String body;

    public TextRequest(String url, String body) {
        try {
            this.url = new URL(url);
            this.body = body;
        } catch (Throwable thrown) {
            // A malformed URL fails here in the constructor rather than in call, and the exception
            // is thrown unchecked.
            throw rethrow(thrown);
        }
    }

    @Override
    public String call() {
        try {
            Request.Builder requestBuilder = (new Request.Builder()).url(this.url);
            if (this.body != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.body);
                requestBuilder.post(requestBody);
            } else {
                requestBuilder.get();
            }

            Request request = requestBuilder.build();
            // The body text is returned whatever the HTTP status code; only transport and read
            // failures throw.
            return HttpClientHolder.client
                    .newCall(request).execute().body().string();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

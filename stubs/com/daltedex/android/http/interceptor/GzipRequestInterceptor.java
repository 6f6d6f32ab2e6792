// Stand-in for the maker's HTTP library (not served): compresses each request body with gzip and
// marks it with Content-Encoding: gzip; a request without a body, or already encoded, goes as it
// is.
package com.daltedex.android.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        Buffer gzipped = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(gzipped));
        body.writeTo(sink);
        sink.close();
        MediaType type = body.contentType();
        RequestBody compressed = RequestBody.create(type, gzipped.readByteString());
        return chain.proceed(request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), compressed)
                .build());
    }
}

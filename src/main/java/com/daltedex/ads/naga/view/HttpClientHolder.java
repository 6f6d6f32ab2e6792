/*
 * Builds one OkHttpClient with a 15 s connect timeout, a 30 s read timeout and an interceptor that
 * checks the stub.server property on every request. When the property parses as a URL, only the
 * scheme, host and port of each request are replaced.
 */
package com.daltedex.ads.naga.view;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HTTP client of the SDK. When the system property "stub.server" names a server (for
 * example "http://127.0.0.1:8080"), every request goes to that server with its path and query
 * kept, as the app's own client does.
 */
public class HttpClientHolder {
    public static final String SERVER_PROPERTY = "stub.server";

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The property is read per request, so it can be set or cleared while running;
                    // an empty or unparsable value leaves the request unchanged, since
                    // HttpUrl.parse returns null for it.
                    String setting = System.getProperty(SERVER_PROPERTY, "");
                    HttpUrl server = setting.isEmpty() ? null : HttpUrl.parse(setting);
                    if (server != null) {
                        request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme())
                                .host(server.host()).port(server.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();
}

/*
 * Keeps one lazily built OkHttp client and one Retrofit instance for the whole process; getClient
 * and createService call init first, so no caller has to. Every request passes one interceptor,
 * which may point it at the server from the system property and adds the configured User-Agent.
 * LoginHelper's auth calls share this client, so they are redirected too.
 */
package com.daltedex.dialer.base.baseutil.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app on one OkHttp client.
 * <p>
 * The server base URL is the system property {@code stub.server} (e.g. "http://127.0.0.1:8080")
 * when it is set, read at each request; every request, also one to a full URL that names its own
 * host, then goes to that server with its path and query kept.
 */
public class NetHandler {

    public static final String SERVER_PROPERTY = "stub.server";
    private static final String DEFAULT_BASE_URL = "https://api.service.example/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set once by init under the class lock and shared by direct calls and every Retrofit service.
     */
    private static OkHttpClient sClient;
    private static Retrofit sRetrofit;

    public static synchronized void init() {
        // Repeat calls return at once, which lets getClient and createService call init every
        // time.
        if (sRetrofit != null) {
            return;
        }
        // Each of connect, read and write may take up to 15 seconds before the call fails with an
        // IOException.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder next = request.newBuilder();
                HttpUrl server = getServerUrl();
                if (server != null) {
                    // Only scheme, host and port come from the property; any path it carries is
                    // not used, and the request keeps its own path and query.
                    next.url(request.url().newBuilder().scheme(server.scheme())
                            .host(server.host()).port(server.port()).build());
                }
                String ua = userAgent();
                // A User-Agent the request sets itself wins; the configured one is added only when
                // it is present and non-empty.
                if (!TextUtils.isEmpty(ua) && request.header("User-Agent") == null) {
                    next.header("User-Agent", ua);
                }
                return chain.proceed(next.build());
            }
        });
        sClient = builder.build();
        // Service paths resolve against DEFAULT_BASE_URL before the interceptor sees them; replies
        // convert through Gson and calls can return RxJava observables.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(DEFAULT_BASE_URL)
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The stand-in server named by the system property, or null to use the hosts the code names.
     */
    private static HttpUrl getServerUrl() {
        // Read on every request, so setting or clearing the property takes effect without
        // rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        return HttpUrl.get(server.endsWith("/") ? server : server + "/");
    }

    private static String userAgent() {
        try {
            // A RuntimeException from getRequestConfig leaves the request without an added
            // User-Agent instead of failing it.
            return BaseUtil.getRequestConfig().webviewUserAgent;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static OkHttpClient getClient() {
        init();
        return sClient;
    }

    public static <T> T createService(Class<T> service) {
        init();
        return sRetrofit.create(service);
    }

    /**
     * Posts a JSON body to the url and returns the response body, or null when the status is not
     * successful.
     */
    public static String postRequest(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        try (Response response = getClient().newCall(request).execute()) {
            // A non-2xx status or a missing body gives null; transport errors still reach the
            // caller as IOException.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // The body is read before try-with-resources closes the response.
            return response.body().string();
        }
    }
}

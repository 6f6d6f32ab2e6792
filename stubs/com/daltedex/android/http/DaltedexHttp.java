// Stand-in for the maker's HTTP library (not served): one OkHttp client with the app's base URL
// and interceptors. When the system property "stub.server" names a server, every request goes to
// it with its path and query kept, as the app's other clients do.
package com.daltedex.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.android.http.cache.converter.GsonDiskConverter;
import com.daltedex.android.http.cache.entity.CacheType;
import com.daltedex.android.http.request.DownloadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DaltedexHttp {
    public static final String SERVER_PROPERTY = "stub.server";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN_HANDLER::post);
    private static volatile DaltedexHttp sInstance;
    private static Context sContext;

    private String baseUrl = "https://api.service.example/";
    private CacheType cacheMode = CacheType.NO_CACHE;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private String tag = "DaltedexHttp";
    private boolean debug;
    private OkHttpClient client;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static DaltedexHttp getInstance() {
        if (sInstance == null) {
            synchronized (DaltedexHttp.class) {
                if (sInstance == null) {
                    sInstance = new DaltedexHttp();
                }
            }
        }
        return sInstance;
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** The scheduler that runs callbacks on the main thread. */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    public DaltedexHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return this;
    }

    public DaltedexHttp setCacheMode(CacheType cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public DaltedexHttp setCacheDiskConverter(GsonDiskConverter converter) {
        return this;
    }

    public synchronized DaltedexHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    public DaltedexHttp debug(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
        return this;
    }

    /** A path such as "yellowpage_v3/..." is taken from the base URL; a full URL stays. */
    public HttpUrl resolve(String url) {
        HttpUrl full = HttpUrl.parse(url);
        return full != null ? full : HttpUrl.get(baseUrl).resolve(url.startsWith("/") ? url.substring(1) : url);
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String setting = System.getProperty(SERVER_PROPERTY, "");
                        HttpUrl server = setting.isEmpty() ? null : HttpUrl.parse(setting);
                        if (server != null) {
                            request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme())
                                    .host(server.host()).port(server.port()).build()).build();
                        }
                        if (debug) {
                            android.util.Log.d(tag, request.method() + " " + request.url());
                        }
                        return chain.proceed(request);
                    });
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }
}

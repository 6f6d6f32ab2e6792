/*
 * Sends fire-and-forget HTTP GET pings to given URLs through one shared OkHttp client. The lazily
 * created singleton builds that client once from NetHandler's base client, adding basic logging
 * and redirect following. monitor() then enqueues each request asynchronously with a User-Agent
 * read from preferences.
 */
package com.daltedex.dialer.base.advertisement.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AdEdHttpHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static AdEdHttpHelper INSTANCE = null;

    public static AdEdHttpHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AdEdHttpHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdEdHttpHelper();
                }
            }
        }
        return INSTANCE;
    }

    private OkHttpClient monitor;

    private AdEdHttpHelper() {
        monitor = getMonitorClient();
    }

    private String getUserAgent(){
        // Read on every call, so a changed stored value applies to the next request; an unset
        // value sends an empty User-Agent.
        return PrefUtil.getKeyString("webview_user_agent","");
    }

    public void monitor(String url) {
        // Null or empty URLs are dropped without any request.
        if (!TextUtils.isEmpty(url)) {
            Request request = new Request.Builder().get().url(url)
                    .header("User-Agent", getUserAgent())
                    .build();
            monitor.newCall(request).enqueue(monitorCallback);
        }
    }

    // Monitor requests are fire-and-forget; results are ignored.
    private Callback monitorCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Closing the response releases its body and connection back to the client.
            response.close();
        }
    };

    private static OkHttpClient getMonitorClient() {
        OkHttpClient.Builder builder = NetHandler.getClient().newBuilder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .followRedirects(true)
                .followSslRedirects(true);

        return builder.build();
    }
}

/*
 * Builds the control-server request for a tu, runs it on the io scheduler and parses the JSON into
 * ControlServerData. get is the shared blocking GET that DavinciAdHttpHelper also uses.
 */
package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Asks the control server which platforms and placements serve a tu.
 */
public class ControlServerHttpHelper {
    private static final String CS_URL = SSPStat.WS2_HOST + "/ad/cs";

    /**
     * Nothing is sent until someone subscribes, and a failed request or bad JSON reaches the
     * subscriber as onError.
     */
    public static Observable<ControlServerData> getControlServerData(final int tu) {
        return Observable.fromCallable(new Callable<ControlServerData>() {
            @Override
            public ControlServerData call() throws Exception {
                // The token is read when the call runs, so CommercialManager.load must already
                // have been called.
                String url = String.format("%s?tu=%s&token=%s", CS_URL, tu, CommercialManager.CommercialWrapper.getAuthToken());
                return new Gson().fromJson(get(url), ControlServerData.class);
            }
        }).subscribeOn(Schedulers.io());
    }

    static String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = NetHandler.getClient().newCall(request).execute()) {
            // Any non-2xx status or missing body becomes an IOException carrying the code and the
            // url.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code() + " " + url);
            }
            // The body is read before try-with-resources closes the response.
            return response.body().string();
        }
    }
}

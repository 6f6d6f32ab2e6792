/*
 * Turns request results into native ads: every returned session is wrapped in a NativeAdImpl and
 * the whole list goes to the listener, while request errors are passed on with their code and
 * message.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends AdRequestContext implements AdRequester.RequestCallback {

    /**
     * Optional; when null, results and errors are dropped.
     */
    public NagaAdLoader.NativeAdListener listener;

    public NativeAdLoader(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(List<TrackingSession> sessions) {
        if (listener != null) {
            List<NativeAd> ads = new ArrayList<>();
            // Each session becomes one ad in the same order; null sessions are not skipped here.
            for (TrackingSession session : sessions) {
                ads.add(new NativeAdImpl(session));
            }
            listener.onNativeAdLoad(ads);
        }
    }

    @Override
    public void onError(ErrorCode ec) {
        if (listener != null) {
            listener.onError(ec.errorCode, ec.message);
        }
    }
}

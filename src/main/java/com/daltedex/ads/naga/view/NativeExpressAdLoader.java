/*
 * Turns request results into native express ads, one NativeExpressAdImpl per session, and passes
 * the list or any error to the listener.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdLoader extends AdRequestContext implements AdRequester.RequestCallback {

    /**
     * Optional; when null, results and errors are dropped.
     */
    public NagaAdLoader.NativeExpressAdListener listener;

    public NativeExpressAdLoader(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(List<TrackingSession> sessions) {
        if (listener != null) {
            List<NativeExpressAd> ads = new ArrayList<>();
            for (TrackingSession session : sessions) {
                // Null sessions are skipped, so the list can be shorter than the input or empty,
                // and an empty list is still delivered.
                if (session == null) {
                    continue;
                }
                ads.add(new NativeExpressAdImpl(session));
            }
            listener.onNativeExpressAdLoad(ads);
        }
    }

    @Override
    public void onError(ErrorCode ec) {
        if (listener != null) {
            listener.onError(ec.errorCode, ec.message);
        }
    }
}

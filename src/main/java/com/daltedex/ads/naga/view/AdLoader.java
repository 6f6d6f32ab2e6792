/*
 * Results reach the caller only through the callback, a type nested in AdRequester.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

/**
 * Sends one ad request and reports the sessions built from the answer.
 */
public interface AdLoader {
    void loadAd(Context context, AdRequest request, AdRequester.RequestCallback callback);
}

/*
 * Holds the Android Context needed for an ad request, plus an optional tracking session.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

public class AdRequestContext {

    public Context context;

    public TrackingSession session;

    public AdRequestContext(Context context) {
        // The context is checked before it is stored, so a context is required at construction;
        // session stays null until a caller assigns it.
        NagaUtils.checkNotNull(context);
        this.context = context;
    }
}

/*
 * Frame layout for ad content whose release() marks it destroyed; subclasses extend release() to
 * free more and call super.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;

/**
 * Base of the views that NagaUtils.createAd builds for an ad: release frees what the view holds
 * once the ad is gone.
 */
public class BaseVideoView extends AdFrameLayout {
    public BaseVideoView(Context context) {
        super(context);
    }

    public void release() {
        markDestroyed();
    }
}

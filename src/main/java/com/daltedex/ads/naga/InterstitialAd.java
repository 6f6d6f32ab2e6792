/*
 * The listener hears of exposure, clicks and dismiss; in the SDK, AdHolder keeps it and reports an
 * ad that cannot be shown as a dismiss.
 */
package com.daltedex.ads.naga;

import android.app.Activity;

/**
 * A loaded interstitial: show opens it full screen over the activity.
 */
public interface InterstitialAd {
    void setAdListener(AdListener listener);

    void show(Activity activity);

    interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }
}

/*
 * getAdView gives the view to place, setSkipView supplies the view that skips it, and the listener
 * hears of exposure and clicks with the view.
 */
package com.daltedex.ads.naga;

import android.view.View;

/**
 * A loaded splash ad: its view goes into the launch screen, an optional skip view ends it early.
 */
public interface SplashAd {
    View getAdView();

    void setAdListener(AdListener listener);

    void setSkipView(View skipView);

    interface AdListener {
        void onAdExposed(View view);

        void onAdClicked(View view);
    }
}

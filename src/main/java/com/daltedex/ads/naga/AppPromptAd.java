/*
 * The listener set through setAdListener hears of exposure, clicks and dismiss, and show hosts the
 * prompt either in an activity or inside a given container view.
 */
package com.daltedex.ads.naga;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A prompt to install an app that was downloaded but not installed.
 */
public interface AppPromptAd {
    void setAdListener(AdListener listener);

    void show(Activity activity);

    void show(ViewGroup container);

    interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdDismiss();
    }
}

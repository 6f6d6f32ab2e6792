/*
 * Defines splash ads as objects that show themselves in a container and report through an
 * ADListener. The native kind first loads its image. The rest of the showing continues in
 * SplashAdNativeImplClosure, which holds this ad, the listener, the container and the AD. Its
 * click handlers call back onClicked here.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.smartdialer.ads.Images;

/**
 * A splash ad that shows itself in a container and reports to a listener.
 */
abstract class SplashAd {

    abstract void show(Context context, ViewGroup container, ADListener listener);

    /**
     * A native ad shown as a full image with the ad label and a count-down of duration seconds.
     */
    static class NativeImpl extends SplashAd {
        final AD data;
        final int duration;

        NativeImpl(AD data, int duration) {
            this.data = data;
            this.duration = duration;
        }

        @Override
        void show(Context context, ViewGroup container, ADListener listener) {
            // Nothing more happens in this method. The show goes on only when Images.load calls
            // the closure.
            Images.load(context, data.getImageUrl(), null, new SplashAdNativeImplClosure(this, listener, context, container, data));
        }

        void onExposed(View view) {
            // Forwards to the AD, together with the view that was shown.
            data.onExposed(view);
        }

        void onClicked(View view) {
            data.onClicked(view);
        }
    }
}

/*
 * render must come first, then the listener reports success with the view's size in dp, or failure
 * with a message and code, and later its showing and clicks.
 */
package com.daltedex.ads.naga;

import android.view.View;

/**
 * An ad that the SDK renders itself: render, then add getExpressAdView to the layout.
 */
public interface NativeExpressAd {
    void render();

    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    interface ExpressAdInteractionListener {
        void onRenderSuccess(View view, int widthDp, int heightDp);

        void onRenderFail(View view, String message, int code);

        void onAdShow(View view);

        void onAdClicked(View view);
    }
}

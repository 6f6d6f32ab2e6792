/*
 * Handles a click on a native splash ad. The AD is told first, through the outer ad, and then the
 * listener, if there is one, gets onADClicked.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.view.View;

/**
 * Click on a native splash ad's image: the ad is clicked and the listener told.
 */
class SplashAdNativeImplClosure1x1 implements View.OnClickListener {
    private final SplashAdNativeImplClosure closure;

    SplashAdNativeImplClosure1x1(SplashAdNativeImplClosure closure) {
        this.closure = closure;
    }

    @Override
    public void onClick(View view) {
        closure.outer.onClicked(view);
        // The listener may be null, so it is checked on every click.
        if (closure.listener != null) closure.listener.onADClicked();
    }
}

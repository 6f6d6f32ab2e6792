/*
 * Ends a native splash ad when its view is clicked, by telling the listener onADDismissed.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.view.View;

/**
 * Click on a native splash ad's count-down, or its end: the ad is dismissed.
 */
class SplashAdNativeImplClosure1x2 implements View.OnClickListener {
    private final SplashAdNativeImplClosure closure;

    SplashAdNativeImplClosure1x2(SplashAdNativeImplClosure closure) {
        this.closure = closure;
    }

    @Override
    public void onClick(View view) {
        // The listener is removed first. A second click, or the click the count-down makes when it
        // finishes, then does nothing, so onADDismissed comes at most once per view.
        view.setOnClickListener(null);
        if (closure.listener != null) closure.listener.onADDismissed();
    }
}

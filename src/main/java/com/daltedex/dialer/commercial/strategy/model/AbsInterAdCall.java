/*
 * Gives interstitial screens a base callback whose show, click and error hooks only log under one
 * tag. A subclass overrides just the events it needs and must supply onInterShowNative. The driver
 * calls these hooks as the platform reports progress. A failure to get control data goes to
 * onInterFetchCSError, and a failure from the ad platform goes to onInterFetchADError.
 */
package com.daltedex.dialer.commercial.strategy.model;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.daltedex.base.tplog.TLog;

/**
 * What an interstitial tells its screen: shown, clicked, or why it could not be shown. The ad is
 * null when the platform gives no native ad object.
 */
public abstract class AbsInterAdCall {
    private static final String TAG = "AbsInterAdCall";

    public void onInterAdShow(TTNativeAd ttNativeAd) {
        TLog.i(TAG, "onInterAdShow");
    }

    public void onInterAdClick(TTNativeAd ttNativeAd) {
        TLog.i(TAG, "onInterAdClick");
    }

    public void onInterAdImageFail(Exception exception) {
        TLog.e(TAG, "onInterAdImageFail: %s", exception);
    }

    public void onInterFetchADError(Throwable throwable) {
        TLog.e(TAG, "onInterFetchADError: %s", throwable);
    }

    public void onInterFetchCSError(Throwable throwable) {
        TLog.e(TAG, "onInterFetchCSError: %s", throwable);
    }

    /** The ad is in the screen. */
    public abstract void onInterShowNative();
}

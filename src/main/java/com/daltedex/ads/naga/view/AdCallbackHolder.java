/*
 * Forwards playback events to an optional rewarded-video listener. Exposure and click pass
 * straight through. An error reaches the listener as a dismissal. Each method copies the listener
 * field to a local before the null check, so nothing happens until a listener is assigned.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.RewardedVideoAd;

public class AdCallbackHolder implements PlaybackControl {
    public RewardedVideoAd.AdListener listener;

    public void onError(ErrorCode errorCode) {
        String message = "RewardVideoAdStateWrapper onError code : " + errorCode.errorCode +
                " ; message : " + errorCode.message;
        RewardedVideoAd.AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onAdExposure() {
        RewardedVideoAd.AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdExposed();
        }
    }

    @Override
    public void onAdClick() {
        RewardedVideoAd.AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}

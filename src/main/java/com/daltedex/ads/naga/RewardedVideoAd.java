/*
 * show plays the ad over the activity, and onAdRewarded says whether the reward was earned, naming
 * the reward item and its amount.
 */
package com.daltedex.ads.naga;

import android.app.Activity;

/**
 * A loaded rewarded video: show plays it, the listener hears of exposure, clicks, the reward and
 * the dismiss.
 */
public interface RewardedVideoAd {
    void setAdListener(AdListener listener);

    void show(Activity activity);

    interface AdListener {
        void onAdExposed();

        void onAdClicked();

        void onAdRewarded(boolean rewarded, String rewardItem, int rewardAmount);

        void onAdDismiss();
    }
}

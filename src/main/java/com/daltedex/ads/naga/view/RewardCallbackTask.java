/*
 * Delivers a reward result to the rewarded video listener. RewardReporter posts this task to the
 * main thread. run skips silently when the callback holder or its listener is null.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.RewardedVideoAd;

public class RewardCallbackTask implements Runnable {
    public final boolean rewarded;

    public final String rewardItem;

    public final int rewardAmount;

    public final RewardReporter owner;

    public RewardCallbackTask(RewardReporter reporter, boolean rewarded, String rewardItem, int rewardAmount) {
        this.owner = reporter;
        this.rewarded = rewarded;
        this.rewardItem = rewardItem;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void run() {
        // The holder is read when the task runs, not when it is built, so a change on the reporter
        // made after posting is seen.
        AdCallbackHolder holder = this.owner.adCallback;
        if (holder != null) {
            RewardedVideoAd.AdListener listener = holder.listener;
            if (listener != null) {
                listener.onAdRewarded(this.rewarded, this.rewardItem, this.rewardAmount);
            }
        }
    }
}

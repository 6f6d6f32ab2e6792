/*
 * Background request that asks the reward server whether the reward is granted. Only a JSON reply
 * with code 0 counts as success. Any other code, a missing code (read as -1), or any exception
 * counts as failure. The result reaches RewardReporter only when adConfig.reportTimes is below 1.
 */
package com.daltedex.ads.naga.view;

import org.json.JSONObject;

public class RewardRequestTask implements Runnable {
    public final RewardReporter owner;

    public final TrackingSession session;

    public final long startTime;

    public RewardRequestTask(RewardReporter reporter, TrackingSession session, long startTime) {
        this.owner = reporter;
        this.session = session;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        TrackingSession session = this.session;
        // Item and amount are read before the request, so the callback gets them even when the
        // request fails.
        AdConfig adConfig = session.adInfo.rewardInfo;
        int amount = adConfig.amount;
        String item = adConfig.item;
        boolean success = false;
        try {
            String content = NagaUtils.fetchText(RewardReporter.buildRewardUrl(this.owner, session, adConfig, this.startTime));
            JSONObject jo = new JSONObject(content);
            int code = jo.optInt("code", -1);
            success = code == 0;

        } catch (Exception e) {
            // a failed request is reported as not rewarded in finally
        } finally {
            if (adConfig.reportTimes < 1) {
                this.owner.notifyRewardResult(success, item, amount);
            }
        }
    }
}

/*
 * Checks a reward with a server and passes the outcome back to the app. reportReward runs a
 * RewardRequestTask on the shared thread pool, and that task builds its URL with buildRewardUrl.
 * notifyRewardResult posts a RewardCallbackTask to the main thread, so the listener is called
 * there. Both tasks reach the context and the callback holder through this object.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class RewardReporter {
    public Context context;

    public AdCallbackHolder adCallback;

    public RewardReporter(Context context, AdCallbackHolder adCallback) {
        this.context = context;
        this.adCallback = adCallback;
    }

    public final void reportReward(TrackingSession ts, long startTime) {
        RewardRequestTask task = new RewardRequestTask(this, ts, startTime);
        ThreadPool.executor.execute(task);
    }

    public static String buildRewardUrl(RewardReporter reporter, TrackingSession session, AdConfig adConfig, long startTime) {
        final Context context = reporter.context;

        final Map<String, String> params = new HashMap<>();

            // The device and session fields are best effort: a throw stops filling this block, but
            // the URL is still built with the reward fields added below.
            try {
                SdkInfo sdkInfo = SdkInfo.getInstance();
                params.put("reqid", session.id);
                params.put("aid", session.getExtra("aid"));
                params.put("pid", session.getExtra("pid"));
                params.put("uid", session.getExtra("uid"));
                params.put("oaid", session.getExtra("oaid"));
                params.put("sdkv", sdkInfo.getSdkVersion());
                params.put("bundle", context.getPackageName());
                params.put("appv", AppUtils2.getVersionName(context));
                params.put("ch", session.getExtra("ch"));
                // dt and os are fixed at 1 for every request.
                params.put("dt", String.valueOf(1));
                params.put("mfr", Build.MANUFACTURER);
                params.put("model", Build.MODEL);
                params.put("sw", String.valueOf(sdkInfo.getScreenWidth(context)));
                params.put("sh", String.valueOf(sdkInfo.getScreenHeight(context)));
                params.put("density", String.valueOf(sdkInfo.getDensity(context)));
                params.put("os", String.valueOf(1));
                params.put("osv", Build.VERSION.RELEASE);
                params.put("lang", sdkInfo.getLanguage());
                // prt is the time the URL is built, while reward_ts is the startTime the caller
                // passed in.
                params.put("prt", String.valueOf(System.currentTimeMillis()));
            } catch (Throwable e) {
            }

        params.put("reward_ts", String.valueOf(startTime));

        // A null item or extra is still put into the map, as null.
        params.put("reward_item", adConfig.item);
        params.put("reward_amount", String.valueOf(adConfig.amount));

        params.put("reward_extra", adConfig.extra);

        return NagaUtils.appendUrlParams("https://ws2.rewardservice.example/adx/reward", params);
    }

    public final void notifyRewardResult(boolean success, String rewardItem, int rewardAmount) {
        RewardCallbackTask task = new RewardCallbackTask(this, success, rewardItem, rewardAmount);
        MainThread.post(task);
    }
}

// Stand-in for the toutiao (bytedance) ad platform: its full-screen ads carry a TTFullScreenVideoAd,
// its other ads a TTFeedAd.
package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;

import org.json.JSONObject;

import rx.Observable;

public class TtPlatform extends Platform {
    public TtPlatform() {
        super(107);
    }

    @Override
    protected Object raw(Context context, String placementId, JSONObject ad) {
        return "fullscreen".equals(ad.optString("style")) ? new TTFullScreenVideoAd() : new TTFeedAd(context);
    }

    public Observable<AD> getFullScreenAd(Context context, String placementId, int orientation) {
        return load(context, placementId, "fullscreen", 0, null);
    }

    public Observable<AD> getDrawAd(Context context, String placementId) {
        return load(context, placementId, "draw", 0, null);
    }

    public Observable<AD> getDrawExpressAd(Context context, String placementId, String extraData, ADListener listener) {
        return load(context, placementId, "DrawExpress", 0, listener);
    }
}

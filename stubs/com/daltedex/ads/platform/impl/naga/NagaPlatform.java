// Stand-in for the naga ad platform: its placement id is a NagaAdReqEntity's JSON.
package com.daltedex.ads.platform.impl.naga;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;

import org.json.JSONObject;

import rx.Observable;

public class NagaPlatform extends Platform {
    public NagaPlatform() {
        super(118);
    }

    @Override
    protected Object raw(Context context, String placementId, JSONObject ad) {
        return NagaAdReqEntity.fromJsonString(placementId);
    }

    public Observable<AD> getInterstitialAd(Context context, String placementId, int type) {
        return load(context, placementId, "interstitial", type, null);
    }
}

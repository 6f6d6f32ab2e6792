// Stand-in for the gdt (tencent) ad platform: its ads carry a GdtRewardRaw.
package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;

import org.json.JSONObject;

import rx.Observable;

public class GdtPlatform extends Platform {
    public GdtPlatform() {
        super(101);
    }

    @Override
    protected Object raw(Context context, String placementId, JSONObject ad) {
        return new GdtRewardRaw();
    }

    public Observable<AD> getUnifiedAd(Context context, String placementId) {
        return load(context, placementId, "unified", 0, null);
    }
}

// Stand-in for the baidu ad platform: its ads carry a baidu NativeResponse.
package com.daltedex.ads.platform.impl.baidu;

import android.content.Context;

import com.baidu.mobad.feeds.NativeResponse;
import com.daltedex.ads.platform.Platform;

import org.json.JSONObject;

public class BaiduPlatform extends Platform {
    public BaiduPlatform() {
        super(100);
    }

    @Override
    protected Object raw(Context context, String placementId, JSONObject ad) {
        return new NativeResponse(ad.optString("icon_url"));
    }
}

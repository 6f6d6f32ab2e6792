// Stand-in for the ad-platform SDK's registry: the platforms by their ids (baidu 100, gdt 101,
// toutiao 107, naga 118); install initialises the naga SDK.
package com.daltedex.ads.platform;

import android.content.Context;
import android.util.SparseArray;

import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;
import com.daltedex.ads.platform.impl.baidu.BaiduPlatform;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.smartdialer.AdsPlatformOptions;

public final class Platforms {
    private static final SparseArray<Platform> PLATFORMS = new SparseArray<>();

    static {
        PLATFORMS.put(100, new BaiduPlatform());
        PLATFORMS.put(101, new GdtPlatform());
        PLATFORMS.put(107, new TtPlatform());
        PLATFORMS.put(118, new NagaPlatform());
    }

    private Platforms() {
    }

    public static void install(Context context, AdsPlatformOptions options, String moduleVersion) {
        NagaAds.init(context, new NagaOptions.Builder().setAppId(context.getPackageName())
                .setAppChannel(options.channelCode).build());
    }

    public static Platform obtain(int id) {
        return PLATFORMS.get(id);
    }
}

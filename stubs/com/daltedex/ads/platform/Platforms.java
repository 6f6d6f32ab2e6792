// Stand-in for the ad-platform SDK's registry: the platforms by their ids (baidu 100, gdt 101,
// toutiao 107, naga 118).
package com.daltedex.ads.platform;

import android.content.Context;
import android.util.SparseArray;

import com.daltedex.ads.platform.impl.baidu.BaiduPlatform;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;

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

    public static void install(Context context, Object options, String moduleVersion) {
    }

    public static Platform obtain(int id) {
        return PLATFORMS.get(id);
    }
}

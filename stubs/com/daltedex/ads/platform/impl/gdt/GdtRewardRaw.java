// Stand-in for the gdt platform's raw ad object (the ads of GdtPlatform carry one).
package com.daltedex.ads.platform.impl.gdt;

public class GdtRewardRaw {
    public static final String TAG = "GdtRewardRaw";
}

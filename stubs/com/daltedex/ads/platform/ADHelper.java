// Stand-in for the ad-platform SDK's helper: null-safe reads of an ad.
package com.daltedex.ads.platform;

public final class ADHelper {
    private ADHelper() {
    }

    public static Object getRaw(AD ad) {
        return ad == null ? null : ad.getRaw();
    }

    public static String getLineItemId(AD ad) {
        return ad == null ? null : ad.getLineItemId();
    }
}

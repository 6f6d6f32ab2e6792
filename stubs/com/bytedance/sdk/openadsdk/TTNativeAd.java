// Stand-in for the bytedance (toutiao) SDK's native ad type; the app's interstitial callbacks only
// pass it on.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
}

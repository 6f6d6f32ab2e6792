/*
 * Sends ad requests to a Platform looked up by integer id through Platforms.obtain. The kind of ad
 * is chosen from a prefix inside the tu string. For id 118, the tu is a JSON request that is
 * rewritten to carry an s value from SSPStat. An unknown id yields listener.onADError("platform
 * error") or an empty Observable. getPlatform works the other way, mapping an AD back to an id
 * from the package of its raw object's class.
 */
package com.daltedex.smartdialer.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

import rx.Observable;

public class AdsUtils {

    /**
     * getNativeAd tests these prefixes with contains rather than startsWith and removes every
     * occurrence with replace. For example, "reward_prefix_abc" becomes "abc".
     */
    public static final String INTERSTITIAL_PREFIX = "interstitial_prefix_";
    public static String REWARD_PREFIX = "reward_prefix_";
    public static String FULLSCREEN_PREFIX = "fullscreen_prefix_";
    public static String TTDRAWFEED_PREFIX = "ttdraw_prefix_";

    public static void splash(Context context, ViewGroup containerView, int platform, String tu, ADListener listener) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            // For 118 the tu is the JSON parsed by NagaAdReqEntity, so it is rewritten before the
            // request.
            if (platform == 118) {
                tu = updateNagaReqJson(tu);
            }
            p.getSplashAd(context, containerView, tu, listener);
        } else if (listener != null) {
            listener.onADError("platform error");
        }
    }

    public static Observable<AD> getNativeAd(Context context, int platform, String tu) {
        Platform p = Platforms.obtain(platform);
        // tu must be non-null, since contains is called on it. The reward prefix is checked first,
        // so a tu holding both reward and fullscreen prefixes is treated as a reward request.
        if (p != null && tu.contains(REWARD_PREFIX)) {
            return p.getRewardAd(context, tu.replace(REWARD_PREFIX, ""), AccountUtil.getUserId());
        } else if (p != null && tu.contains(FULLSCREEN_PREFIX)) {
            // A fullscreen tu on any platform that is neither TtPlatform nor NagaPlatform matches
            // neither inner branch. Because the chain is else-if, it skips the plain native
            // fallback and returns the empty Observable.
            if (p instanceof TtPlatform) {
                return ((TtPlatform) p).getFullScreenAd(context, tu.replace(FULLSCREEN_PREFIX, ""), 1);
            } else if (p instanceof NagaPlatform) {
                // Naga has no separate fullscreen call here, so fullscreen requests use its
                // interstitial request with 0.
                return ((NagaPlatform) p).getInterstitialAd(context, tu.replace(FULLSCREEN_PREFIX, ""), 0);
            }
        } else if (p != null && tu.contains(TTDRAWFEED_PREFIX) && p instanceof TtPlatform) {
            return ((TtPlatform) p).getDrawAd(context, tu.replace(TTDRAWFEED_PREFIX, ""));
        } else if (p != null && tu.contains(INTERSTITIAL_PREFIX) && p instanceof NagaPlatform) {
            return ((NagaPlatform) p).getInterstitialAd(context, tu.replace(INTERSTITIAL_PREFIX, ""), 0);
        } else if (p != null) {
            return p.getNativeAd(context, tu);
        }
        return Observable.<AD>empty();
    }

    public static void showInteractionAd(Activity activity, int platform, String tu, int width, int height, ADListener listener) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            if (platform == 118) {
                tu = updateNagaReqJson(tu);
            }
            p.showInteractionAd(activity, tu, width, height, listener);
        } else if (listener != null) {
            listener.onADError("platform error");
        }
    }

    public static Observable<AD> getNativeAd(Context context, int platform, String tu, boolean picLarge) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            // picLarge maps to 2, otherwise 1; the third argument is always an empty string.
            return p.getNativeAd(context, tu, "", picLarge ? 2 : 1);
        }
        return Observable.<AD>empty();
    }

    public static int getPlatform(AD ad) {
        Object raw;
        if (ad != null && (raw = ad.getRaw()) != null) {
            String className = raw.getClass().getName();
            // The naga prefix must be tested before the broader "com.daltedex" prefix; swapped,
            // naga ads would map to 1 instead of 118.
            if (className.startsWith("com.daltedex.ads.naga")) {
                return 118;
            } else if (className.startsWith("com.daltedex")) {
                return 1;
            } else if (className.startsWith("com.baidu")) {
                return 100;
            } else if (className.startsWith("com.qq")) {
                return 101;
            } else if (className.startsWith("com.bytedance")) {
                return 107;
            }
        }
        // Returned for a null ad, a null raw object, or a package matching none of the prefixes.
        return -1;
    }

    public static boolean isTouTiaoAd(AD ad) {
        return ad != null && getPlatform(ad) == 107;
    }

    //设置s参数上传广告平台
    public static String updateNagaReqJson(String json) {
        // If parsing yields null, the input is returned unchanged. Otherwise s is replaced with
        // getS(118, entity.tu, 0) and the entity is re-serialized.
        NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(json);
        if (entity != null) {
            entity.s = SSPStat.getInst().getS(118, entity.tu, 0);
            return entity.toJsonString();
        } else {
            return json;
        }
    }
}

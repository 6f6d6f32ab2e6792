/*
 * Routes ad requests to a platform object that Platforms.obtain looks up by numeric id, and helps
 * render and open the ads that come back. The splash, interstitial and banner methods share one
 * flow. Each resolves the platform, rewrites the place id for platform 118 through
 * updateNagaReqJson, tags the host activity's intent with an AD_TYPE_ACTION value, and then
 * delegates. An unknown id is reported to the listener as "platform error". getPlatform works back
 * from the package of an ad's raw object to a platform id, and isTouTiaoAd and getAdIcon build on
 * it, while diverse opens the link an ad points to.
 */
package com.daltedex.dialer.commercial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.gdt.GdtRewardRaw;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

import rx.Observable;

public class AdsUtils {
    private static final String TAG = "AdsUtils";

    /**
     * Markers that the deprecated getNativeAd looks for inside a place id to choose a reward,
     * full-screen or draw request; they are public and not final.
     */
    public static String TTREWARD_PREFIX = "ttreward_prefix_";
    public static String TTFULLSCREEN_PREFIX = "ttfullscreen_prefix_";
    public static String TTDRAW_PREFIX = "ttdraw_prefix_";
    public static String EXPRESS_PREFIX = "express_prefix_";

    /**
     * On an unknown platform the listener, if not null, gets onADError and no request is made.
     */
    public static void splash(Context context, ViewGroup container, int
            platform, String placeId, ADListener
                                      listener) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            // For platform 118 the placeId is a request JSON whose s field is refreshed on every
            // call.
            if (platform == 118) { // naga
                placeId = updateNagaReqJson(placeId);
            }
            // The extra is written only when context is an Activity; any exception is swallowed so
            // the ad request still goes out.
            if (context != null && (context instanceof Activity)) {
                try {
                    Intent intent = ((Activity) context).getIntent();
                    intent.putExtra("AD_TYPE_ACTION", "splash");
                    ((Activity) context).setIntent(intent);
                } catch (Exception e) {
                }
            }
            p.getSplashAd(context, container, placeId, listener);
        } else {
            if (listener != null) {
                listener.onADError("platform error");
            }
        }
    }

    /**
     * Same flow as splash with the action "interstitial"; w and h go to the platform unchanged.
     */
    public static void showInteractionAd(Activity activity, int platform, String placeId, int w, int h, ADListener listener) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            if (platform == 118) { // naga
                placeId = updateNagaReqJson(placeId);
            }
            if (activity != null) {
                try {
                    Intent intent = activity.getIntent();
                    intent.putExtra("AD_TYPE_ACTION", "interstitial");
                    activity.setIntent(intent);
                } catch (Exception e) {
                }
            }
            p.showInteractionAd(activity, placeId, w, h, listener);
        } else {
            if (listener != null) {
                listener.onADError("platform error");
            }
        }
    }

    /**
     * Same flow as splash with the action "banner"; ads render into viewGroup at the given size.
     */
    public static void showBannerAd(Activity activity, ViewGroup viewGroup, int platform, String placeId, int width, int height, ADListener listener) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            if (platform == 118) { // naga
                placeId = updateNagaReqJson(placeId);
            }
            if (activity != null) {
                try {
                    Intent intent = activity.getIntent();
                    intent.putExtra("AD_TYPE_ACTION", "banner");
                    activity.setIntent(intent);
                } catch (Exception e) {
                }
            }
            p.showBannerAd(activity, viewGroup, placeId, width, height, listener);
        } else {
            if (listener != null) {
                listener.onADError("platform error");
            }
        }
    }

    /**
     * Picks the ad kind from a prefix inside placeId, strips it, and calls the matching platform
     * method. For example, "ttreward_prefix_abc" asks any platform for a reward ad with tag "abc"
     * and the current user id. The full-screen and draw prefixes count only when the platform is a
     * TtPlatform, and anything else becomes a plain native request. An unknown platform yields an
     * empty Observable that completes without items.
     */
    @Deprecated
    public static Observable<AD> getNativeAd(Context context, int platform, String
            placeId) {
        Platform p = Platforms.obtain(platform);
        if (p != null && placeId.contains(TTREWARD_PREFIX)) { // TT激励视频广告
            Log.i(GdtRewardRaw.TAG, "platform : " + platform + " placementId : " + placeId);
            String realTag = placeId.replace(TTREWARD_PREFIX, "");
            String userId = AccountUtil.getUserId();
            return p.getRewardAd(context, realTag, userId);
        } else if (p != null && placeId.contains(TTFULLSCREEN_PREFIX) && p instanceof TtPlatform) {
            TtPlatform tt = (TtPlatform) p;
            String realTag = placeId.replace(TTFULLSCREEN_PREFIX, "");
            return tt.getFullScreenAd(context, realTag, 1);
        } else if (p != null && placeId.contains(TTDRAW_PREFIX) && p instanceof TtPlatform) {
            TtPlatform tt = (TtPlatform) p;
            String realTag = placeId.replace(TTDRAW_PREFIX, "");
            return tt.getDrawAd(context, realTag);
        } else if (p != null) {
            String realTag = placeId.replace(TTREWARD_PREFIX, "");
            return p.getNativeAd(context, realTag, null);
        } else {
            return Observable.empty();
        }
    }

    /**
     * isVideo is passed as the final argument 2, otherwise 1; an unknown platform gives an empty
     * Observable.
     */
    @Deprecated
    public static Observable<AD> getNativeAd(Context context, int platform, String tagName, boolean
            isVideo) {
        Platform p = Platforms.obtain(platform);
        if (p != null) {
            return p.getNativeAd(context, tagName, null, isVideo ? 2 : 1);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Returns -1 when ad or its raw object is null or when no package prefix matches; both the gdt
     * impl package and com.qq give 101.
     */
    public static int getPlatform(AD ad) {
        if (ad != null && ad.getRaw() != null) {
            String className = ad.getRaw().getClass().getName();
            // Order matters: the gdt and naga packages also start with "com.daltedex", so they must
            // be tested before the generic daltedex branch.
            if (className.startsWith("com.daltedex.ads.platform.impl.gdt")) {
                return 101;
            } else if (className.startsWith("com.daltedex.ads.naga")) {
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
        return -1;
    }

    /**
     * True only when the raw object's package starts with com.bytedance, the prefix getPlatform
     * maps to 107.
     */
    public static boolean isTouTiaoAd(AD ad) {
        return ad != null && getPlatform(ad) == 107;
    }

    /**
     * Opens the ad's deep link when an app takes it, else its landing page.
     */
    public static void diverse(String deepLink, String landingPageUrl, Context context) {
        // The deep link is tried first, and the first URL whose startActivity does not throw ends
        // the method. Null or empty entries are skipped, and if both fail nothing opens; the
        // failures are only logged.
        for (String url : new String[]{deepLink, landingPageUrl}) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-Activity
                    // context such as an Application.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } catch (Exception e) {
                    Log.i(TAG, "diverse: " + url + " " + e);
                }
            }
        }
    }

    /**
     * Parses reqJson into a NagaAdReqEntity, replaces its s field with SSPStat's value for
     * platform 118 and the entity's tu, then serializes it again. If fromJsonString returns null,
     * the input comes back unchanged.
     */
    public static String updateNagaReqJson(String reqJson) {
        NagaAdReqEntity reqEntity = NagaAdReqEntity.fromJsonString(reqJson);
        if (reqEntity != null) {
            reqEntity.s = SSPStat.getInst().getS(118, reqEntity.tu, 0);
            return reqEntity.toJsonString();
        } else {
            return reqJson;
        }
    }

    /**
     * Either fills adIcon directly and returns "", or, for a platform 100 ad with a logo URL,
     * returns that URL and leaves the view untouched. A platform 100 ad without a logo also
     * returns "" and leaves the view as it was, and null arguments do nothing.
     */
    public static String getAdIcon(ImageView adIcon, AD ad) {
        if (adIcon != null && ad != null) {
            int platform = getPlatform(ad);
            if (platform != 101) {
                // 107 shows the TTFeedAd logo bitmap when there is one and otherwise clears the
                // view; other non-101 ids besides 100 are cleared too.
                if (platform == 107) {
                    if (ad.getRaw() instanceof TTFeedAd) {
                        Bitmap bitmap = ((TTFeedAd) ad.getRaw()).getAdLogo();
                        if (bitmap != null) {
                            adIcon.setImageBitmap(bitmap);
                        } else {
                            adIcon.setImageDrawable(null);
                        }
                    } else {
                        adIcon.setImageDrawable(null);
                    }
                } else if (platform == 100) {
                    if (ad.getRaw() instanceof NativeResponse) {
                        String baiduLogo = ((NativeResponse) ad.getRaw()).getBaiduLogoUrl();
                        if (!TextUtils.isEmpty(baiduLogo)) {
                            return baiduLogo;
                        }
                    }
                } else {
                    adIcon.setImageDrawable(null);
                }
            } else {
                // 101 always gets the bundled gdt_icon drawable.
                adIcon.setImageResource(R.drawable.gdt_icon);
            }
        }

        return "";
    }
}

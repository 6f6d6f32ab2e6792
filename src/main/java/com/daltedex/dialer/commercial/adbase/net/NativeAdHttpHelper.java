/*
 * Loads ads for one platform from the placements listed in a control-server config, and merges
 * every placement's ads into one list. The public method filters the config entries. For each
 * entry, the middle method reports the request to SSPStat, runs the platform call chosen by style,
 * reports the fill count and emits one list. The outer chain then reduces these lists into a
 * single result. For the Naga platform the placement travels as NagaAdReqEntity JSON: it is built
 * in the public method, parsed again to attach the s value, and re-serialized before the platform
 * call.
 */
package com.daltedex.dialer.commercial.adbase.net;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.adbase.util.DataRecordUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class NativeAdHttpHelper {

    /**
     * Returns nothing at all when the config is missing or the limit check for tu and platform
     * refuses. Otherwise it emits exactly one list. Entries are kept only if non-null, on the
     * requested platform and not styled "openscreen". If none survive, reduce still emits its
     * empty seed, so callers get an empty list rather than no emission.
     */
    public static Observable<List<AD>> getNativeAd(final ControlServerData controlServerData,
                                                   final int platform,
                                                   final Context context,
                                                   final String extraData,
                                                   final int tu,
                                                   final ADListener adListener) {
        if (controlServerData == null || controlServerData.dataId == null || !AdLimitControlUtil.canAdShow(tu, platform)) {
            return Observable.empty();
        }

        return Observable.from(controlServerData.dataId)
                .filter(new Func1<ControlServerData.DataId, Boolean>() {
                    @Override
                    public Boolean call(ControlServerData.DataId dataId) {
                        return dataId != null && dataId.adPlatformId == platform && !"openscreen".equals(dataId.style);
                    }
                })
                .flatMap(new Func1<ControlServerData.DataId, Observable<List<AD>>>() {
                    @Override
                    public Observable<List<AD>> call(ControlServerData.DataId dataId) {
                        DataRecordUtil.setInventory(tu, 0, dataId.adPlatformId, dataId.placementId);
                        String placementId = dataId.placementId;
                        // Naga needs liids and tu next to the id, so all three are packed into one
                        // JSON string that fits the String placement parameter.
                        if (platform == SSPStat.SSPID_ID_NAGA) {
                            placementId = new NagaAdReqEntity(placementId, dataId.liids, tu, "").toJsonString();
                        }
                        return getNativeAd(context, tu, platform, placementId, dataId.style, extraData, adListener);
                    }
                })
                .reduce(new ArrayList<AD>(), new Func2<List<AD>, List<AD>, List<AD>>() {
                    @Override
                    public List<AD> call(List<AD> ads, List<AD> ads2) {
                        if (ads2 != null) {
                            ads.addAll(ads2);
                        }
                        return ads;
                    }
                });
    }

    /**
     * Returns empty when Platforms has no implementation for the id, so no request stat is sent in
     * that case.
     */
    private static Observable<List<AD>> getNativeAd(final Context context,
                                                    final int tu,
                                                    final int platformId,
                                                    final String placementId,
                                                    final String style,
                                                    final String extraData,
                                                    final ADListener adListener) {
        AdUtils.showLog("getNativeAd " + tu + " platformId : " + platformId +
                " pid : " + placementId + " style : " + style + " extra : " + extraData);
        Platform platform = Platforms.obtain(platformId);
        if (platform == null) {
            return Observable.empty();
        }

        return Observable.create(new Observable.OnSubscribe<List<AD>>() {
            @Override
            public void call(final Subscriber<? super List<AD>> subscriber) {
                subscriber.onStart();
                String requestPlacement = placementId;
                // Naga must carry SSPStat's s inside the request. The JSON is parsed, the stat
                // request is sent with the bare inner id, and the s cached for (platform, tu, pf
                // 0) is copied into the entity.
                if (requestPlacement != null && platformId == SSPStat.SSPID_ID_NAGA) {
                    NagaAdReqEntity reqEntity = NagaAdReqEntity.fromJsonString(requestPlacement);
                    if (reqEntity != null) {
                        SSPStat.getInst().request(platformId, tu, 0, reqEntity.placementId);
                        String s = SSPStat.getInst().getS(platformId, tu, 0);
                        reqEntity.s = s;
                        // A string's lastIndexOf itself is 0, so the kept prefix is empty and the
                        // request placement becomes the entity's JSON, now holding s.
                        requestPlacement = requestPlacement.substring(0, placementId.lastIndexOf(placementId)) + reqEntity.toJsonString();
                    } else {
                        subscriber.onError(new RuntimeException("naga placementid format error"));
                    }
                } else {
                    // The s that request caches here is what the later filled, ed and click
                    // records read back.
                    SSPStat.getInst().request(platformId, tu, 0, requestPlacement);
                }
                // toList gathers every emitted AD into one list, so onNext normally runs once; the
                // accumulator still tolerates null or repeated lists.
                getNativeAd(context, platformId, requestPlacement, style, extraData,
                        adListener).toList()
                        .subscribe(new Subscriber<List<AD>>() {
                            List<AD> ads = new ArrayList<>();

                            @Override
                            public void onNext(List<AD> ad) {
                                if (ad != null && !subscriber.isUnsubscribed()) {
                                    ads.addAll(ad);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // The fill count becomes adn in the type=2 record; for example, 3
                                // ads gives adn=3. The list is emitted even when empty.
                                SSPStat.getInst().filled(platformId, tu, ads.size());
                                AdUtils.showLog("getNativeAd_Success : size " + ads.size() + " platformId : " + platformId);
                                subscriber.onNext(ads);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null && !TextUtils.isEmpty(e.toString())) {
                                    StatRecorder.record("path_ad_error", String.valueOf(platformId), e.toString());
                                }
                                AdUtils.showLog("getNativeAd_onError : " + e.toString() + " platformId : " + platformId);
                                SSPStat.getInst().filled(platformId, tu, 0);
                                subscriber.onCompleted();
                            }
                        });
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * 根据 style 字段，选择请求接口
     */
    private static Observable<AD> getNativeAd(Context context,
                                              int platformId,
                                              String placementId,
                                              String style,
                                              String extraData,
                                              ADListener adListener) {
        AdUtils.showLog("getNativeAd platformId : " + platformId + " pid : " + placementId + " extra : " + extraData);
        Platform platform = Platforms.obtain(platformId);
        // Switching on a String needs a non-null style. Cases without break fall into the next one
        // when their platform check fails. For example, "interstitial" on a GdtPlatform reaches
        // the unified check and loads a unified ad, while on a TtPlatform it passes through to
        // default and loads a native ad.
        switch (style) {
            case "reward":
                // platform is non-null here because the calling method already returned empty when
                // Platforms.obtain gave null.
                return platform.getRewardAd(context, placementId, AccountUtil.getUserId());
            case "fullscreen":
                if (platform instanceof TtPlatform) {
                    return ((TtPlatform) platform).getFullScreenAd(context, placementId, 1);
                }
                if (platform instanceof NagaPlatform) {
                    return ((NagaPlatform) platform).getInterstitialAd(context, placementId, 0);
                }
            case "draw":
                if (platform instanceof TtPlatform) {
                    return ((TtPlatform) platform).getDrawAd(context, placementId);
                }
                break;
            case "express":
                break;
            case "interstitial":
                if (platform instanceof NagaPlatform) {
                    return ((NagaPlatform) platform).getInterstitialAd(context, placementId, 0);
                }
            case "unified":
                if (platform instanceof GdtPlatform) {
                    return ((GdtPlatform) platform).getUnifiedAd(context, placementId);
                }
            case "DrawExpress":
                // The style test is needed because "interstitial" and "unified" fall through to
                // this case; without it, a TtPlatform on those styles would load a draw express
                // ad.
                if ("DrawExpress".equals(style) && platform instanceof TtPlatform) {
                    return ((TtPlatform) platform).getDrawExpressAd(context, placementId, extraData, adListener);
                }
            default:
                if (platform != null) {
                    return platform.getNativeAd(context, placementId, extraData);
                }
                return Observable.empty();
        }
        // "express", and "draw"/"fullscreen" without a matching platform, load an express ad
        return platform.getNativeExpressAd(context, placementId, extraData, adListener);
    }

}

// Stand-in for the naga ad platform: its placement id is a NagaAdReqEntity's JSON; rewarded videos
// and interstitials come from the naga SDK (NagaAds) and show through it.
package com.daltedex.ads.platform.impl.naga;

import android.app.Activity;
import android.content.Context;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class NagaPlatform extends Platform {
    public NagaPlatform() {
        super(118);
    }

    @Override
    protected Object raw(Context context, String placementId, JSONObject ad) {
        return NagaAdReqEntity.fromJsonString(placementId);
    }

    @Override
    public Observable<AD> getRewardAd(final Context context, final String placementId, final String userId) {
        return Observable.create(subscriber -> NagaAds.createAdLoader(context).loadRewardedVideoAd(slot(placementId, userId),
                new NagaAdLoader.RewardedVideoAdListener() {
                    public void onRewardedVideoAdLoaded(RewardedVideoAd ad) {
                        emit(subscriber, placementId, ad);
                    }

                    public void onRewardedVideoAdCached() {
                    }

                    public void onError(int code, String message) {
                        subscriber.onError(new RuntimeException(code + " " + message));
                    }
                }));
    }

    public Observable<AD> getInterstitialAd(final Context context, final String placementId, int type) {
        return Observable.create(subscriber -> NagaAds.createAdLoader(context).loadInterstitialAd(slot(placementId, null),
                new NagaAdLoader.InterstitialAdListener() {
                    public void onInterstitialAdLoaded(InterstitialAd ad) {
                        emit(subscriber, placementId, ad);
                    }

                    public void onInterstitialAdCached() {
                    }

                    public void onError(int code, String message) {
                        subscriber.onError(new RuntimeException(code + " " + message));
                    }
                }));
    }

    private static NagaAdSlot slot(String placementId, String userId) {
        NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(placementId);
        NagaAdSlot.Builder slot = new NagaAdSlot.Builder().setUserId(userId)
                .setPlacementId(entity == null ? placementId : entity.placementId);
        if (entity != null && entity.liids != null) {
            slot.setPlacementItemIds(entity.liids.toArray(new String[0]));
        }
        return slot.build();
    }

    /** The naga ad as an AD whose reward show plays it and tells the listener from its callbacks. */
    private static void emit(Subscriber<? super AD> subscriber, String placementId, final Object naga) {
        NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(placementId);
        JSONObject json = new JSONObject();
        try {
            json.put("liid", entity == null || entity.liids == null || entity.liids.isEmpty() ? null : entity.liids.get(0));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        subscriber.onNext(new AD(json, naga) {
            @Override
            public void showReward(Activity activity, final ADListener listener) {
                if (naga instanceof InterstitialAd) {
                    ((InterstitialAd) naga).setAdListener(new InterstitialAd.AdListener() {
                        public void onAdExposed() {
                            listener.onADReady();
                            listener.onADPresent();
                        }

                        public void onAdClicked() {
                            listener.onADClicked();
                        }

                        public void onAdDismiss() {
                            listener.onADDismissed();
                        }
                    });
                    ((InterstitialAd) naga).show(activity);
                    return;
                }
                ((RewardedVideoAd) naga).setAdListener(new RewardedVideoAd.AdListener() {
                    public void onAdExposed() {
                        listener.onADReady();
                        listener.onADPresent();
                    }

                    public void onAdClicked() {
                        listener.onADClicked();
                    }

                    public void onAdRewarded(boolean rewarded, String rewardItem, int rewardAmount) {
                        if (rewarded) {
                            listener.onADTimeOver();
                        }
                    }

                    public void onAdDismiss() {
                        listener.onADDismissed();
                    }
                });
                ((RewardedVideoAd) naga).show(activity);
            }
        });
        subscriber.onCompleted();
    }
}

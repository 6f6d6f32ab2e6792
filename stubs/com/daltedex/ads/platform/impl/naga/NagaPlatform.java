// Stand-in for the naga ad platform: its placement id is a NagaAdReqEntity's JSON; rewarded videos,
// interstitials, native, express and splash ads come from the naga SDK (NagaAds) and show through it.
package com.daltedex.ads.platform.impl.naga;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.NagaAdLoader;
import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.naga.NativeExpressAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.naga.SplashAd;
import com.daltedex.ads.naga.view.AdConfig;
import com.daltedex.ads.naga.view.AdFrameLayout;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;

import org.json.JSONObject;

import java.util.List;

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

    /** Native and express ads from naga's loaders; other styles as the base platform loads them. */
    @Override
    protected Observable<AD> load(final Context context, final String placementId, String style, int type,
                                  final ADListener listener) {
        if (style.equals("native")) {
            return Observable.create(subscriber -> NagaAds.createAdLoader(context).loadNativeAd(slot(placementId, null),
                    new NagaAdLoader.NativeAdListener() {
                        public void onNativeAdLoad(List<NativeAd> ads) {
                            for (NativeAd ad : ads) {
                                subscriber.onNext(nativeAd(placementId, ad, listener));
                            }
                            subscriber.onCompleted();
                        }

                        public void onError(int code, String message) {
                            subscriber.onError(new RuntimeException(code + " " + message));
                        }
                    }));
        }
        if (!style.equals("express")) {
            return super.load(context, placementId, style, type, listener);
        }
        return Observable.<List<NativeExpressAd>>create(subscriber -> NagaAds.createAdLoader(context).loadNativeExpressAd(
                slot(placementId, null), new NagaAdLoader.NativeExpressAdListener() {
                    public void onNativeExpressAdLoad(List<NativeExpressAd> ads) {
                        subscriber.onNext(ads);
                        subscriber.onCompleted();
                    }

                    public void onError(int code, String message) {
                        subscriber.onError(new RuntimeException(code + " " + message));
                    }
                })).flatMap(Observable::from).flatMap(ad -> Observable.<AD>create(subscriber -> {
                    ad.setExpressInteractionListener(new ExpressListener(subscriber, placementId, ad, listener));
                    ad.render();
                }));
    }

    /** naga's splash in the container: exposed is ready and present, its leaving the container dismissed. */
    @Override
    public void getSplashAd(Context context, final ViewGroup container, String placementId, final ADListener listener) {
        NagaAds.createAdLoader(context).loadSplashAd(slot(placementId, null), new NagaAdLoader.SplashAdListener() {
            public void onSplashAdLoaded(SplashAd ad) {
                ad.setAdListener(new SplashAd.AdListener() {
                    public void onAdExposed(View view) {
                        listener.onADReady();
                        listener.onADPresent();
                    }

                    public void onAdClicked(View view) {
                        listener.onADClicked();
                    }
                });
                ad.getAdView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    public void onViewAttachedToWindow(View view) {
                    }

                    public void onViewDetachedFromWindow(View view) {
                        listener.onADDismissed();
                    }
                });
                container.addView(ad.getAdView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            public void onError(int code, String message) {
                listener.onADError(code + " " + message);
            }
        });
    }

    /** naga's interstitial, shown over the activity as soon as it loads. */
    @Override
    public void showInteractionAd(final Activity activity, String placementId, int width, int height, final ADListener listener) {
        getInterstitialAd(activity, placementId, 0).subscribe(ad -> ad.showReward(activity, listener),
                error -> listener.onADError(String.valueOf(error.getMessage())));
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

    /** The ad's JSON: its assets and the placement's line item. */
    private static JSONObject json(String placementId, String title, String desc, String image, String icon) {
        NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(placementId);
        try {
            return new JSONObject().put("title", title).put("desc", desc).put("image_url", image).put("icon_url", icon)
                    .put("liid", entity == null || entity.liids == null || entity.liids.isEmpty() ? null : entity.liids.get(0));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A native ad as an AD whose exposure and click go to naga and to the listener. */
    private static AD nativeAd(String placementId, final NativeAd naga, final ADListener listener) {
        return new AD(json(placementId, naga.getTitle(), naga.getDescription(), naga.getImage(), naga.getIcon()), naga) {
            @Override
            public void onExposed(View view) {
                naga.onExposed(view);
                if (listener != null) {
                    listener.onADPresent();
                }
            }

            @Override
            public void onClicked(View view) {
                naga.onClicked(view);
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        };
    }

    /** A rendered express ad is handed on with its assets; exposing it puts naga's view into the app's view. */
    private static final class ExpressListener implements NativeExpressAd.ExpressAdInteractionListener {
        private final Subscriber<? super AD> subscriber;
        private final String placementId;
        private final NativeExpressAd naga;
        private final ADListener listener;

        ExpressListener(Subscriber<? super AD> subscriber, String placementId, NativeExpressAd naga, ADListener listener) {
            this.subscriber = subscriber;
            this.placementId = placementId;
            this.naga = naga;
            this.listener = listener;
        }

        public void onRenderSuccess(View view, int widthDp, int heightDp) {
            AdConfig assets = ((AdFrameLayout) view).adData.rewardInfo;
            if (listener != null) {
                listener.onADReady();
            }
            subscriber.onNext(new AD(json(placementId, assets.title, assets.description, assets.imageUrl, assets.iconUrl), naga) {
                @Override
                public void onExposed(View target) {
                    if (target instanceof ViewGroup && naga.getExpressAdView().getParent() == null) {
                        ((ViewGroup) target).addView(naga.getExpressAdView());
                    }
                }
            });
            subscriber.onCompleted();
        }

        public void onRenderFail(View view, String message, int code) {
            subscriber.onError(new RuntimeException(code + " " + message));
        }

        public void onAdShow(View view) {
            if (listener != null) {
                listener.onADPresent();
            }
        }

        public void onAdClicked(View view) {
            if (listener != null) {
                listener.onADClicked();
            }
        }
    }

    /** The naga ad as an AD whose reward show plays it and tells the listener from its callbacks. */
    private static void emit(Subscriber<? super AD> subscriber, String placementId, final Object naga) {
        subscriber.onNext(new AD(json(placementId, null, null, null, null), naga) {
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

/*
 * Fetches and plays one full-screen ad for a tu through a CommercialAdPresenter, which calls back
 * into renderAd with the fetched ads. startShowAD clears the previous ad, stores the view and
 * payloads to hand back, and starts the fetch. renderAd picks an ad and showAd plays it, either as
 * a TTFullScreenVideoAd listened to by this object or as an InterstitialAd with an inline
 * listener. Both paths report exposure and clicks to the presenter. When the ad closes they notify
 * the callback with onVideoClosed, and when no playable ad arrives they use onVideoFailed.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

public class FullScreenVideoAdHelper implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, IAdView{

    private static final String TAG = "FullScreenVideoAdHelper";

    private Context mContext;
    private int mTu;
    private CommercialAdPresenter mAdPresenter;
    private AD mFullScreenVideoAd;
    private IVideoRewardCallback callback;

    /**
     * Kept across calls: startShowAD only replaces it when given non-null payloads, so a later
     * call with null reuses the previous list.
     */
    private List mPayloads = null;
    /**
     * View passed back in the close or failure callback. It is cleared to null after the callback
     * is notified.
     */
    private View mCurrentView;
    @Override
    public void renderAd(List<AD> list) {
        TLog.i(TAG, "renderAd: " + list);
        for (AD adData : list) {
            TLog.i(TAG, "renderAd: " + adData.getRaw());
            if (adData.getRaw() instanceof TTFullScreenVideoAd ||
                    adData.getRaw() instanceof InterstitialAd) {
                mFullScreenVideoAd = adData;
                break;
            }
        }
        showAd();
    }

    public FullScreenVideoAdHelper(Context context, int tu) {
        mContext = context;
        mTu = tu;
        mAdPresenter = new CommercialAdPresenter(context, tu, this, 1);
    }

    public int getTu() {
        return mTu;
    }

    public void setCallback(IVideoRewardCallback callback) {
        this.callback = callback;
    }

    public void startShowAD(View view, List payloads) {
        TLog.i(TAG, "startRewardAD" + view);
        // Cleared first, so an ad from an earlier call cannot be shown when this fetch yields
        // nothing suitable.
        this.mFullScreenVideoAd = null;
        this.mCurrentView = view;
        if (payloads != null) {
            this.mPayloads = payloads;
        }
        fetchVideoAd();
    }

    /**
     * mContext is cast to Activity for both ad types, so the helper must be constructed with an
     * Activity.
     */
    private void showAd() {
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.getRaw() instanceof TTFullScreenVideoAd) {
            TLog.i(TAG, "startRewardAD success");
            TTFullScreenVideoAd ttNativeAd = (TTFullScreenVideoAd) mFullScreenVideoAd.getRaw();
            ttNativeAd.setFullScreenVideoAdInteractionListener(this);
            ttNativeAd.showFullScreenVideoAd((Activity) mContext);
        } else if (mFullScreenVideoAd != null && mFullScreenVideoAd.getRaw() instanceof InterstitialAd) {
            TLog.i(TAG, "start naga interstitial ad success");
            InterstitialAd interstitialAd = (InterstitialAd) mFullScreenVideoAd.getRaw();
            interstitialAd.setAdListener(new InterstitialAd.AdListener() {
                @Override
                public void onAdExposed() {
                    mAdPresenter.onNativeExposed(null, mFullScreenVideoAd);
                }

                @Override
                public void onAdClicked() {
                    mAdPresenter.onNativeClicked(null, mFullScreenVideoAd);
                }

                @Override
                public void onAdDismiss() {
                    // Mirrors onAdClose for the interstitial path: the ad is dropped, then the
                    // callback gets the stored view and payloads.
                    mFullScreenVideoAd = null;
                    if (callback != null) {
                        callback.onVideoClosed(mCurrentView, mPayloads);
                        mCurrentView = null;
                    }
                }
            });
            interstitialAd.show((Activity) mContext);
        } else {
            // Reached when the fetch produced no usable ad. The callback receives the same view
            // and payloads as on close, so callers can tell the outcome only by which method
            // fires.
            TLog.i(TAG, "startRewardAD failed");
            if (callback != null) {
                callback.onVideoFailed(mCurrentView, mPayloads);
                mCurrentView = null;
            }
        }
    }

    private void fetchVideoAd() {
        TLog.i(TAG, "fetchRewardAd");
        mAdPresenter.fetchIfNeeded();
    }

    /**
     * Drops the held ad and releases the presenter. Any later startShowAD goes through the
     * destroyed presenter.
     */
    public void onDestroy() {
        mFullScreenVideoAd = null;
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    @Override
    public void onAdShow() {
        TLog.i(TAG, "onAdShow FullScreenAD");
        // Exposure and clicks are forwarded with a null view, because the full-screen ad draws its
        // own UI.
        mAdPresenter.onNativeExposed(null, mFullScreenVideoAd);
    }

    @Override
    public void onAdClose() {
        TLog.i(TAG, "onAdClose");
        mFullScreenVideoAd = null;
        if (callback != null) {
            callback.onVideoClosed(mCurrentView, mPayloads);
            mCurrentView = null;
        }
    }

    @Override
    public void onAdVideoBarClick() {
        TLog.i(TAG, "onAdVideoBarClick FullScreenAD ");
        mAdPresenter.onNativeClicked(null, mFullScreenVideoAd);
    }

    @Override
    public void onVideoComplete() {
        TLog.i(TAG, "onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        TLog.i(TAG, "onSkippedVideo");
    }
}

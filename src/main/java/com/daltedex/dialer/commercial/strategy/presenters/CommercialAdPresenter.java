/*
 * Wraps one ad slot. It builds an AdManager for the given tu and adn on first use, asks it for ads
 * and passes the response list to the view. The view then calls onNativeExposed and
 * onNativeClicked, which log each event to SSPStat before passing it on to the ad itself. A reward
 * ad goes through showRewardAd, which maps the platform's listener onto IRwardAdListener. The
 * manager is kept between fetches and released by onDestroy, and mFetching links serial mode to
 * the request in flight.
 */
package com.daltedex.dialer.commercial.strategy.presenters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.AbsAdManager;
import com.daltedex.dialer.commercial.adbase.AdManager;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;

/**
 * Fetches the ads of one tu through an AdManager, hands them to its view and reports their
 * exposure and clicks to the SSP stat.
 */
public class CommercialAdPresenter {
    private final Context mContext;
    private final int mTu;
    private final IAdView mView;
    private final int mAdn;
    private AbsAdManager mAdManager;
    private boolean mSerial;
    /**
     * True from the start of a fetch until its response arrives; only serial mode reads it.
     */
    private boolean mFetching;

    public CommercialAdPresenter(Context context, int tu, IAdView view, int adn) {
        mContext = context;
        mTu = tu;
        mView = view;
        mAdn = adn;
    }

    /**
     * In the serial model a fetch is skipped while the previous one is in flight.
     */
    public CommercialAdPresenter setSerialRequestModel() {
        mSerial = true;
        return this;
    }

    public void fetchIfNeeded() {
        if (mSerial && mFetching) {
            return;
        }
        // Created once, on the first fetch, and reused by every later fetch.
        if (mAdManager == null) {
            mAdManager = new AdManager(mContext, mTu, mAdn);
        }
        mFetching = true;
        mAdManager.getAd(null, new AdManager.Callback() {
            @Override
            public void onResponse(AdManager.ADHolder response) {
                // Cleared before rendering, so a view that fetches again from inside renderAd is
                // not blocked in serial mode.
                mFetching = false;
                mView.renderAd(response.getAds());
            }
        }, null);
    }

    public void onNativeExposed(View view, AD ad) {
        // The exposure is recorded to SSPStat first, with the ad's title, description and image
        // url, and only then passed to the ad's own onExposed.
        SSPStat.getInst().ed(ad, AdsUtils.getPlatform(ad), mTu, 0, 0, ad.getTitle(), ad.getDesc(),
                ad.getImageUrl(), null, null, null);
        ad.onExposed(view);
    }

    public void onNativeClicked(View view, AD ad) {
        SSPStat.getInst().click(AdsUtils.getPlatform(ad), mTu, 0);
        ad.onClicked(view);
    }

    /**
     * Plays a reward ad and tells the listener; an exposure or click is reported by the listener
     * through onNativeExposed and onNativeClicked.
     */
    public void showRewardAd(Activity activity, AD ad, final IRwardAdListener listener) {
        // A null ad is reported as a video error at once, so the listener still gets a final
        // event.
        if (ad == null) {
            listener.onVideoError();
            return;
        }
        ad.showReward(activity, new ADListener() {
            // Readiness has no counterpart in IRwardAdListener, so this event is dropped.
            @Override
            public void onADReady() {
            }

            @Override
            public void onADPresent() {
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onADDismissed() {
                listener.onAdClose();
            }

            @Override
            public void onADError(String msg) {
                listener.onVideoError();
            }

            @Override
            public void onADTimeOver() {
                // The platform's time-over event counts as a completed video here.
                listener.onVideoComplete();
            }
        });
    }

    /**
     * Releases the manager only if a fetch created it.
     */
    public void onDestroy() {
        if (mAdManager != null) {
            mAdManager.destroy();
        }
    }
}

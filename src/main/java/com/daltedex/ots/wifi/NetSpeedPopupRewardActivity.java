/*
 * Plays a reward video ad for the net-speed popup. onCreate asks a CommercialAdPresenter to fetch
 * an ad, renderAd shows the first one returned, and the reward callbacks report exposure and
 * clicks and close the screen. A fully watched video stores true in the "netSpeed" preferences
 * under the date captured at creation.
 */
package com.daltedex.ots.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.daltedex.module_ots.R;
import com.daltedex.ots.constant.AdsConstant;
import com.daltedex.ots.wifi.netspeed.helper.SharedPreferenceHelper;
import com.daltedex.ots.wifi.netspeed.utils.DateUtil;

import java.util.List;

/**
 * @classes : com.daltedex.ots.wifi.NetSpeedPopupRewardActivity
 * @description : 测网速浮窗激励视频
 */

public class NetSpeedPopupRewardActivity extends BaseAppCompatActivity
        implements IAdView, IRwardAdListener {

    private static final String TAG = "NetSpeedPopupRewardActivity_";

    private CommercialAdPresenter mRewardCommercialAdPresenter;
    private AD mTTRewardVideoAd;

    private String today;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as a service or the
     * application context, because Android requires it to start an activity from there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NetSpeedPopupRewardActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date is taken once here, so the reward flag is keyed to the day the screen opened
        // even if the video ends after midnight.
        today = DateUtil.getDate();
        TLog.i(TAG, "系统当前日期 : " + today);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        mRewardCommercialAdPresenter = new CommercialAdPresenter(this, AdsConstant.TYPE_NET_SPEED_TU, this, 1);
        mRewardCommercialAdPresenter.fetchIfNeeded();
    }


    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd Ad ads size: " + ads.size());
        // Only the first ad is shown, and it is kept for the exposure and click reports. With an
        // empty list the activity finishes at once instead of staying blank.
        boolean hasAds = false;
        if (!CommercialUtil.isEmpty(ads)) {
            AD ad = ads.get(0);
            mTTRewardVideoAd = ad;
            mRewardCommercialAdPresenter.showRewardAd(this, ad, this);
            hasAds = true;
        }
        if (!hasAds) {
            finish();
        }
    }

    /**
     * mTTRewardVideoAd is assigned in renderAd before the ad is shown. The exposure and click
     * reports run only if it has been set.
     */
    @Override
    public void onAdShow() {
        TLog.e(TAG, "onAdShow");
        if (null != mRewardCommercialAdPresenter && mTTRewardVideoAd != null) {
            try {
                mRewardCommercialAdPresenter.onNativeExposed(null, mTTRewardVideoAd);
            } catch (NullPointerException e) {
                TLog.e(TAG, "onAdShow error:" + e.getMessage());
            }
        }
    }

    @Override
    public void onAdVideoBarClick() {
        TLog.e(TAG, "onAdVideoBarClick");
        if (null != mRewardCommercialAdPresenter && mTTRewardVideoAd != null) {
            mRewardCommercialAdPresenter.onNativeClicked(null, mTTRewardVideoAd);
        }
    }

    @Override
    public void onAdClose() {
        TLog.e(TAG, "onAdClose");
        // Clearing the ad before finishing stops any later show or click callback from reporting
        // it.
        mTTRewardVideoAd = null;
        finish();
    }

    @Override
    public void onVideoComplete() {
        // Marks today's reward as earned. onSkippedVideo does nothing, so a skipped video writes
        // no flag, and the screen stays until onAdClose.
        SharedPreferenceHelper helper = new SharedPreferenceHelper(this, "netSpeed");
        helper.put(today, true);
        TLog.e(TAG, "onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoError() {
        TLog.e(TAG, "onVideoError");
        mTTRewardVideoAd = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may be null if onCreate did not get as far as creating it.
        if (null != mRewardCommercialAdPresenter) {
            mRewardCommercialAdPresenter.onDestroy();
        }
    }
}

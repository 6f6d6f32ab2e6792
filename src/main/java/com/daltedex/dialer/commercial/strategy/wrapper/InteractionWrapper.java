/*
 * Shows an interstitial for the tu set with setTu. It first looks up the tu's platform entries in
 * AdControlServerManager. If none are cached, it asks the manager to load control data for that tu
 * and looks again. The first entry's platform and placement ids go to AdsUtils.showInteractionAd,
 * whose events are relayed to the AbsInterAdCall.
 */
package com.daltedex.dialer.commercial.strategy.wrapper;

import android.app.Activity;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.handler.AdControlServerManager;
import com.daltedex.dialer.commercial.strategy.model.AbsInterAdCall;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Shows the interstitial of a tu in its activity, through the first platform that the control
 * server names for the tu; the activity finishes once the ad is dismissed.
 */
public class InteractionWrapper {
    private static final int AD_WIDTH = 640;
    private static final int AD_HEIGHT = 960;

    private final Activity mActivity;
    /**
     * Zero until setTu is called, so setTu must come before initView.
     */
    private int mTu;

    public InteractionWrapper(Activity activity) {
        mActivity = activity;
    }

    public InteractionWrapper setTu(int tu) {
        mTu = tu;
        return this;
    }

    public void initView(final AbsInterAdCall call) {
        // Cached entries come first: if the manager already holds any for this tu, no load is
        // started.
        List<AdControlServerManager.SplashInfo> infos = AdControlServerManager.getInstance().getTuInfo(mTu);
        if (!infos.isEmpty()) {
            show(infos.get(0), call);
            return;
        }
        // Loads data for this one tu only; the callback reads the cache again instead of using the
        // returned data.
        AdControlServerManager.getInstance().startCacheData(Collections.singletonList(mTu), new AdControlServerManager.OnLoadCSCall() {
            @Override
            public void OnLoadCSSuccess(ControlServerData controlServerData) {
                List<AdControlServerManager.SplashInfo> loaded = AdControlServerManager.getInstance().getTuInfo(mTu);
                // The control data arrived but names no platform for the tu, so this is reported
                // as a control-data error and no ad is tried.
                if (loaded.isEmpty()) {
                    call.onInterFetchCSError(new IllegalStateException("no platform for tu " + mTu));
                } else {
                    show(loaded.get(0), call);
                }
            }

            @Override
            public void OnLoadCSFail() {
                call.onInterFetchCSError(new IOException("control data of tu " + mTu + " failed"));
            }
        });
    }

    private void show(AdControlServerManager.SplashInfo info, final AbsInterAdCall call) {
        AdsUtils.showInteractionAd(mActivity, info.mPlartformID, info.mPlacementID, AD_WIDTH, AD_HEIGHT, new ADListener() {
            @Override
            public void onADReady() {
                // onADReady maps to onInterShowNative, while onADPresent and onADClicked pass a
                // null ad because the platform listener carries no native object.
                call.onInterShowNative();
            }

            @Override
            public void onADPresent() {
                call.onInterAdShow(null);
            }

            @Override
            public void onADClicked() {
                call.onInterAdClick(null);
            }

            @Override
            public void onADDismissed() {
                // Dismissal and time-over both end the host activity; an error only reaches the
                // call and leaves the activity open.
                mActivity.finish();
            }

            @Override
            public void onADError(String s) {
                call.onInterFetchADError(new Exception(s));
            }

            @Override
            public void onADTimeOver() {
                mActivity.finish();
            }
        });
    }
}

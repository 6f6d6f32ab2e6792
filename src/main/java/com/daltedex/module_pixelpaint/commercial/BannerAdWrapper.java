/*
 * Shows a banner ad in a caller-supplied container for one tu. setTu must come first: it records
 * the tu and takes the first SplashInfo the control server manager holds for it. initView either
 * shows the banner at once or, when no info is cached yet, loads control data for that tu and
 * shows the banner on success. The shared listener reports presentation and clicks to SSPStat,
 * using the chosen info's platform id and the tu.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.view.ViewGroup;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.handler.AdControlServerManager;
import com.daltedex.dialer.commercial.util.CommercialUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Banner广告
 */
public class BannerAdWrapper {

    public static final String TAG = "BannerAdWrapper";

    private Activity mActivity;
    /**
     * The value -1 means no tu has been set, and initView does nothing until setTu assigns a tu.
     */
    private int mTu = -1;
    private List<AdControlServerManager.SplashInfo> mSplashInfoList = new ArrayList<>();
    /**
     * First entry of mSplashInfoList. Its platform and placement ids drive both display and stat
     * reporting.
     */
    private AdControlServerManager.SplashInfo mSplashInfo;

    /**
     * Only presentation and clicks are reported to SSPStat, and only once mSplashInfo is known.
     * The other events are just logged.
     */
    private ADListener adListener = new ADListener() {
        @Override
        public void onADReady() {
            TLog.i(TAG, "onADReady");
        }

        @Override
        public void onADPresent() {
            TLog.i(TAG, "onADPresent");
            if (mSplashInfo != null) {
                SSPStat.getInst().ed(mSplashInfo.mPlartformID, mTu,
                        0, 0, "", "",
                        "", "", "", ""
                );
            }
        }

        @Override
        public void onADClicked() {
            TLog.i(TAG, "onADClicked");
            if (mSplashInfo != null) {
                SSPStat.getInst().click(mSplashInfo.mPlartformID, mTu, 0);
            }
        }

        @Override
        public void onADDismissed() {
            TLog.i(TAG, "onADDismissed");
        }

        @Override
        public void onADError(String s) {
            TLog.i(TAG, "onADError");
        }

        @Override
        public void onADTimeOver() {
            TLog.i(TAG, "onADTimeOver");
        }
    };

    public BannerAdWrapper(Activity activity) {
        mActivity = activity;
    }

    /**
     * If the manager has no info for tu, mSplashInfo keeps its previous value, so it can stay null
     * and make initView fetch. Returns this so initView can be chained.
     */
    public BannerAdWrapper setTu(int tu) {
        mTu = tu;
        mSplashInfoList = AdControlServerManager.getInstance().getTuInfo(mTu);
        if (!CommercialUtil.isEmpty(mSplashInfoList)) {
            mSplashInfo = mSplashInfoList.get(0);
        }
        return this;
    }

    public void initView(ViewGroup container) {

        // A null activity or a missing setTu call means nothing is shown.
        if (mActivity != null && mTu != -1) {
            if (mSplashInfo == null) {
                // No cached info yet, so the manager is asked to load control data for this single
                // tu. The info is then reread and the banner is shown. On failure only an error is
                // logged and the container stays empty.
                AdControlServerManager.getInstance().startCacheData(Arrays.asList(mTu), new AdControlServerManager.OnLoadCSCall() {
                    @Override
                    public void OnLoadCSSuccess(ControlServerData controlServerData) {
                        mSplashInfoList = AdControlServerManager.getInstance().getTuInfo(mTu);
                        if (!CommercialUtil.isEmpty(mSplashInfoList)) {
                            mSplashInfo = mSplashInfoList.get(0);
                            AdsUtils.showBannerAd(mActivity, container, mSplashInfo.mPlartformID, mSplashInfo.mPlacementID, 640, 100, adListener);
                        }
                    }

                    @Override
                    public void OnLoadCSFail() {
                        TLog.e(TAG, "OnLoadCSFail");
                    }
                });
            } else {
                // Requests the same 640 by 100 size as the asynchronous path above.
                AdsUtils.showBannerAd(mActivity, container, mSplashInfo.mPlartformID, mSplashInfo.mPlacementID, 640, 100, adListener);
            }
        }

    }
}

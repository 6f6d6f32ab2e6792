/*
 * Fetches one feed ad for a tu through a CommercialAdPresenter and hands it to an ICallback as
 * either a video with its prebuilt view or an image ad. The ad stays available through getAd, and
 * click and expose forward view events to the presenter for reporting. startInfoFlowAd ties these
 * together: it creates a helper, registers it in a shared map keyed by the activity, and opens
 * InfoFlowAdActivity once an ad arrives.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.activity.InfoFlowAdActivity;
import com.daltedex.module_pixelpaint.common.Constants;

import java.util.List;

public class InfoFlowAdHelper implements IAdView {

    private static final String TAG = "InfoFlowAdHelper";

    private Context mContext;
    private int mTu;
    private ICallback mListener;
    /**
     * Last ad handed to renderAd, returned by getAd to whatever displays it.
     */
    private AD mAd;
    private CommercialAdPresenter mAdPresenter;

    public InfoFlowAdHelper(Context context, int tu) {
        mContext = context;
        mTu = tu;
        mAdPresenter = new CommercialAdPresenter(context, tu, this, 1);
    }

    public void fetchAd() {
        TLog.i(TAG, "fetchRewardAd");
        mAdPresenter.fetchIfNeeded();
    }

    public void setCallback(ICallback listener) {
        mListener = listener;
    }

    public AD getAd() {
        return mAd;
    }

    public interface ICallback {
        void onVideoSuccess(AD adData, View adView);

        void onImageSuccess(AD adData);
    }

    @Override
    public void renderAd(List<AD> list) {
        if (list != null) {
            TLog.i(TAG, "renderAd: " + mTu + ", size: " + list.size());
        }
        if (list != null && list.size() > 0) {

            AD adData = list.get(0);
            mAd = adData;

            // A TTFeedAd of type 1 is treated as video and passed with its prebuilt ad view. Every
            // other ad is routed to onImageSuccess.
            if (adData.getRaw() instanceof TTFeedAd && adData.getType() == 1) {
                TTFeedAd feedAd = (TTFeedAd) adData.getRaw();
                // A View can have only one parent, so the ad view is detached from any earlier
                // container before it is handed out to be added again.
                ViewParent parent = feedAd.getAdView().getParent();
                if (parent instanceof ViewGroup && parent != null) {
                    ((ViewGroup) parent).removeView(feedAd.getAdView());
                }
                mListener.onVideoSuccess(adData, feedAd.getAdView());
            } else {
                mListener.onImageSuccess(adData);
            }
        }
    }

    /**
     * Forwards the click, with the view it happened on, to the presenter for reporting.
     */
    public void click(View view, AD adData) {
        mAdPresenter.onNativeClicked(view, adData);
    }

    /**
     * Forwards the exposure, with the displaying view, to the presenter for reporting.
     */
    public void expose(View view, AD adData) {
        mAdPresenter.onNativeExposed(view, adData);
    }

    public int getTu() {
        return mTu;
    }

    public void onDestroy() {
        mAd = null;
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    public static void startInfoFlowAd(Activity activity, int tu) {
        startInfoFlowAd(activity, tu, false);
    }

    /**
     * Does nothing when PixelPaintExpEntry.shouldShowAd() is false. needCountdown is passed
     * through to the launched screen unchanged.
     */
    public static void startInfoFlowAd(Activity activity, int tu, boolean needCountdown) {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        InfoFlowAdHelper helper = new InfoFlowAdHelper(activity, tu);
        // The helper is registered under the activity's hashCode as a string, and the same string
        // goes into the intent as "key", so the launched screen and this map share one key.
        Constants.mInfoFlowAdMap.put(String.valueOf(activity.hashCode()), helper);
        helper.setCallback(new ICallback() {
            @Override
            public void onVideoSuccess(AD adData, View adView) {
                // Both result types open the same screen with the same extras. The video or image
                // distinction is not passed on here.
                Intent intent = new Intent(activity, InfoFlowAdActivity.class);
                intent.putExtra("key", String.valueOf(activity.hashCode()));
                intent.putExtra(InfoFlowAdActivity.EXTRA_NEED_COUNTDOWN, needCountdown);
                activity.startActivity(intent);
            }

            @Override
            public void onImageSuccess(AD adData) {
                Intent intent = new Intent(activity, InfoFlowAdActivity.class);
                intent.putExtra("key", String.valueOf(activity.hashCode()));
                intent.putExtra(InfoFlowAdActivity.EXTRA_NEED_COUNTDOWN, needCountdown);
                activity.startActivity(intent);
            }
        });
        helper.fetchAd();

    }
}

/*
 * Plays a rewarded video and reports to one IVideoRewardCallback whether it closed, failed or was
 * refused because today's limit is reached. startRewardAD stores the view and payload, shows a
 * loading dialog and fetches from the primary presenter, whose renderAd shows the first ad and
 * reports exposure and clicks. If that video closes without completion or a bar click, the second
 * presenter for Constants.AD_JOKER is fetched as a fallback. A per-day counter in preferences,
 * raised on some shows, decides when the limit is reached.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.LoadingDialog;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardVideoAdHelper {
    private static final String TAG = "RewardVideoAdHelper";
    /**
     * The ad being shown; cleared at the start of each request, on close and on destroy, and read
     * by checkVideoMaximizing to decide whether a show counts.
     */
    private CommercialAdPresenter mAdPresenter;
    private AD mRewardVideoAd;

    private Context mContext;
    private int mTu;
    /**
     * Kept across requests: a call with a null payload reuses the previous one.
     */
    private List mPayloads = null;
    private CommercialAdPresenter mAdSpecialPresenter;
    /**
     * Handed back in the callback and cleared after a close or failure is reported.
     */
    private View mCurrentView;
    /**
     * Set when the video completes or its bar is clicked. The primary onAdClose reports a close
     * only when this is set. The flag is cleared each time a new video is started.
     */
    private boolean mTTAdSuccess;
    private LoadingDialog loadingDialog;
    private IVideoRewardCallback callback;

    public RewardVideoAdHelper(final Context context, final int tu){
        mContext = context;
        mTu = tu;
        mAdPresenter = new CommercialAdPresenter(context, tu, new IAdView() {
            @Override
            public void renderAd(List<AD> ad) {
                if (ad != null && ad.size() > 0) {
                    mRewardVideoAd = ad.get(0);
                    // Only the first ad of the batch is shown, and an empty or null batch takes
                    // the failure path below. The cast needs the helper to have been built with an
                    // Activity context.
                    mAdPresenter.showRewardAd((Activity)mContext, mRewardVideoAd, new IRwardAdListener() {

                        @Override
                        public void onVideoError() {
                            TLog.i(TAG, "onVideoError");
                            notifyVideoFailed();
                        }

                        @Override
                        public void onVideoComplete() {
                            TLog.i(TAG, "onVideoComplete");
                            mTTAdSuccess = true;
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            TLog.i(TAG, "onAdVideoBarClick + ", mRewardVideoAd);
                            // Reported to the presenter as a native click with a null view.
                            mAdPresenter.onNativeClicked(null, mRewardVideoAd);
                            mTTAdSuccess = true;
                        }

                        @Override
                        public void onAdShow() {
                            TLog.i(TAG, "onAdShow RewardAD + ", mRewardVideoAd);
                            // The loading dialog stays up until this show event or a failure.
                            // Exposure is then reported and the daily counter updated.
                            if (loadingDialog != null) loadingDialog.dismiss();
                            mAdPresenter.onNativeExposed(null, mRewardVideoAd);
                            checkVideoMaximizing();
                        }

                        @Override
                        public void onAdClose() {
                            TLog.i(TAG, "onAdClose");
                            mRewardVideoAd = null;
                            if (mTTAdSuccess) {
                                if (callback != null) {
                                    callback.onVideoClosed(mCurrentView, mPayloads);
                                    mCurrentView = null;
                                }

                            } else {
                                /** 重新拉取 **/
                                mAdSpecialPresenter.fetchIfNeeded();

                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            TLog.i(TAG, "onSkippedVideo");
                        }
                    });
                } else {
                    TLog.i(TAG, "startRewardAD failed");
                    notifyVideoFailed();
                }
            }
        }, 1);


        // Second presenter, fetched only from the primary close above. Its close is reported to
        // the caller whether or not the video completed.
        mAdSpecialPresenter = new CommercialAdPresenter(context, Constants.AD_JOKER, new IAdView() {
            @Override
            public void renderAd(List<AD> ad) {
                if (ad != null && ad.size() > 0) {
                    mRewardVideoAd = ad.get(0);
                    mAdPresenter.showRewardAd((Activity)mContext, mRewardVideoAd, new IRwardAdListener() {

                        @Override
                        public void onVideoError() {
                            TLog.i(TAG, "onVideoError");
                            notifyVideoFailed();
                        }

                        @Override
                        public void onVideoComplete() {
                            TLog.i(TAG, "onVideoComplete");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            TLog.i(TAG, "onAdVideoBarClick + ", mRewardVideoAd);
                            mAdPresenter.onNativeClicked(null, mRewardVideoAd);
                            mTTAdSuccess = true;
                        }

                        @Override
                        public void onAdShow() {
                            TLog.i(TAG, "onAdShow RewardAD + ", mRewardVideoAd);
                            if (loadingDialog != null) loadingDialog.dismiss();
                            mAdPresenter.onNativeExposed(null, mRewardVideoAd);
                            checkVideoMaximizing();
                        }

                        @Override
                        public void onAdClose() {
                            TLog.i(TAG, "onAdClose");
                            mRewardVideoAd = null;
                            if (callback != null) {
                                callback.onVideoClosed(mCurrentView, mPayloads);
                                mCurrentView = null;
                            }

                        }

                        @Override
                        public void onSkippedVideo() {
                            TLog.i(TAG, "onSkippedVideo");
                        }
                    });
                } else {
                    TLog.i(TAG, "startRewardAD failed");
                    notifyVideoFailed();
                }
            }
        }, 1);
    }

    public int getTu() {
        return mTu;
    }

    /** Closes the loading dialog and tells the caller that the video failed. */
    private void notifyVideoFailed() {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (callback != null) {
            callback.onVideoFailed(mCurrentView, mPayloads);
            mCurrentView = null;
        }
    }

    private void fetchRewardAd() {
        TLog.i(TAG, "fetchRewardAd");
        mAdPresenter.fetchIfNeeded();
    }

    public void setCallback(IVideoRewardCallback callback) {
        // Only the first non-null callback is kept; later calls are ignored even if they pass a
        // different one.
        if (this.callback == null) {
            this.callback = callback;
        }
    }

    public void startRewardAD(View view, List payload) {

        // The offline check runs before any state is reset and needs a non-null view for the
        // toast.
        if (!NetworkUtil.isConnected(mContext)) {
            String hint = mContext.getString(R.string.no_internet_hint);
            Toast.makeText(view.getContext(), hint, Toast.LENGTH_SHORT).show();
            return;
        }
        TLog.i(TAG, "startRewardAD" + view);
        mRewardVideoAd = null;
        // Reset for each request so that success from an earlier video cannot make a new early
        // close count as finished.
        mTTAdSuccess = false;
        mCurrentView = view;
        if (payload != null) {
            mPayloads = payload;
        }

        // Refused requests report onVideoFull and never show the dialog or fetch.
        if (checkVideoCount()) {
            if (callback != null) {
                callback.onVideoFull(mCurrentView, mPayloads);
            }
            return;
        }

        loadingDialog = new LoadingDialog();
        // Touch cannot dismiss the dialog; only onAdShow or notifyVideoFailed do.
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show(mContext);

        fetchRewardAd();
    }

    private void checkVideoMaximizing() {
        int maxtimes = PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count");
        // The key starts with today's date as formatted by DateUtil, so each new date string
        // starts a fresh count at 0.
        String key = DateUtil.formatDate(new java.util.Date()) + "/critical_video_count";
        AtomicInteger count = new AtomicInteger(PrefUtil.getKeyInt(key, 0));
        // A show counts only while under the limit and when the ad's raw object is not a
        // RewardedVideoAd; with a limit of 3 and a stored 2, a counted show stores 3.
        if (count.get() < maxtimes && (mRewardVideoAd == null || !(mRewardVideoAd.getRaw() instanceof RewardedVideoAd))) {
            count.getAndIncrement();
            PrefUtil.setKey(key, count.get());
            TLog.i(TAG, "checkVideoMaximizing = [%s]", count.get());
        }
    }

    public boolean checkVideoCount() {
        int maxCount = PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count");
        String key = DateUtil.formatDate(new java.util.Date()) + "/critical_video_count";
        AtomicInteger count = new AtomicInteger(PrefUtil.getKeyInt(key, 0));
        TLog.i(TAG, "checkVideoCount = [%s]", count.get());
        // True once the stored count reaches the limit: limit 3 with count 3 gives true, count 2
        // gives false, and a limit of 0 or less is always reached.
        return count.get() >= maxCount;
    }

    public void onDestroy() {
        mRewardVideoAd = null;
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
        if (mAdSpecialPresenter != null) {
            mAdSpecialPresenter.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }
}

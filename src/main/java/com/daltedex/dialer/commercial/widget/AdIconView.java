/*
 * Shows one image ad inside this container, fetched through a CommercialAdPresenter for the tu id
 * set by XML attributes or passed to fetchAd. fetchAd skips the request if a fetch is running or
 * the VIP check says no ad is needed, then resets the attempt counter and calls fetchAdInner. The
 * presenter's renderAd callback either draws the first ad or retries until mRefetchCount attempts
 * are used. mIsFetching is the shared flag: it is set when a fetch starts and cleared on success
 * or final failure. A rendered ad reports its exposure, and a click reports the click, opens the
 * ad's link, and can hide the view and fetch again.
 */
package com.daltedex.dialer.commercial.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.vip.VIP;

import java.util.List;

public class AdIconView extends BaseAdIconView {
    /**
     * Attempts made in the current fetch cycle; fetchAd resets it to 0 and fetchAdInner increments
     * it before each request.
     */
    protected int mFetchIndex = 0;
    protected CommercialAdPresenter mCommercialAdPresenter;
    /**
     * While true, fetchAd returns at once, so clicks or auto fetch cannot start a second
     * overlapping cycle.
     */
    protected boolean mIsFetching;

    public AdIconView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The one-argument constructor passes null attrs, so the fields keep the base-class
        // defaults and no auto fetch happens.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdIconView);
            mTu = a.getInteger(R.styleable.AdIconView_tu, -1);
            mIsAutoFetch = a.getBoolean(R.styleable.AdIconView_isAutoFetch, false);
            mRefetchWhenClick = a.getBoolean(R.styleable.AdIconView_refetch_when_click, false);
            mDispappearWhenClick = a.getBoolean(R.styleable.AdIconView_disappear_when_click, true);
            mIsNeedAnimation = a.getBoolean(R.styleable.AdIconView_need_animation, true);
            mIsControlByVIP = a.getBoolean(R.styleable.AdIconView_isControlByVIP, true);
            // Caps the number of requests per cycle; the default of 3 allows two retries after an
            // empty result.
            mRefetchCount = a.getInteger(R.styleable.AdIconView_max_fetch_count, 3);

            a.recycle();
        }

        // A tu of -1 means the attribute was not given, so auto fetch needs both the flag and a
        // real id.
        if (mIsAutoFetch && mTu != -1) {
            fetchAd(mTu);
        }
    }

    public AdIconView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AdIconView(final Context context) {
        this(context, null);
    }

    public void fetchAd(int id) {
        if (mIsFetching) {
            TLog.i("RedPacketUtil", "is_fetching");
            return;
        }
        // Views marked as VIP-controlled ask VIP whether this id needs an ad and fetch nothing
        // when it does not.
        if (mIsControlByVIP && !VIP.isNeedAD(id)) {
            TLog.i("RedPacketUtil", "vip_no_need_ad");
            return;
        }
        mIsFetching = true;
        mTu = id;
        mFetchIndex = 0;
        fetchAdInner();
    }


    public void fetchAdInner() {
        if (getContext() == null) {
            return;
        }
        // With mRefetchCount 3, empty results at index 1 and 2 retry because 1<3 and 2<3, and an
        // empty result at index 3 reports failure, so at most three requests are made.
        mFetchIndex = mFetchIndex + 1;
        SSPStat.getInst().addInVariableTu(mTu);
        TLog.i("RedPacketUtil", "fetchAdInner : " + mTu + " mFetchIndex : " + mFetchIndex);
        // The presenter is created once and keeps the tu it was built with, even if a later
        // fetchAd passes another id.
        if (mCommercialAdPresenter == null) {
            mCommercialAdPresenter = new CommercialAdPresenter(getContext(), mTu, new IAdView() {
                @Override
                public void renderAd(List<AD> ads) {
                    if (ads != null && ads.size() > 0) {
                        // Clears the previously rendered ad view before drawing the new one.
                        removeAllViews();
                        AD ad = ads.get(0);
                        mIsHaveAD = true;
                        // An exception while rendering is caught and ignored, so the success
                        // callback and the flag reset below still run.
                        try {
                            rendAD(ad);
                        } catch (Exception e) {

                        }
                        TLog.i("RedPacketUtil", "ad : title" + ad.getTitle() + "  " + AdsUtils.getPlatform(ad));
                        TLog.i("RedPacketUtil", "icon_url : " + ad.getIconUrl());
                        if (null != mOnAdEvent) {
                            mOnAdEvent.onFetchADSuccess();
                        }
                        mIsFetching = false;
                    } else {
                        TLog.i("RedPacketUtil", "ad = null");
                        // Retries go straight to fetchAdInner, so the fetch flag and VIP check are
                        // not evaluated again within a cycle.
                        if (mFetchIndex < mRefetchCount) {
                            fetchAdInner();
                        } else {
                            mIsHaveAD = false;
                            if (null != mOnAdEvent) {
                                mOnAdEvent.onFetchADFail();
                            }
                            mIsFetching = false;
                        }
                    }
                }
            }, 3).setSerialRequestModel();
        }
        mCommercialAdPresenter.fetchIfNeeded();
    }

    @Override
    public void init() {
    }

    /**
     * Builds the ad view for one ad and wires up its exposure and click reporting through the
     * shared presenter.
     */
    public void rendAD(final AD ad) {
        if (getContext() == null) {
            return;
        }
        if (mIsNeedAnimation) {
            takeAnimation();
        }
        ImageView imageView = new ImageView(getContext());
        // The image loads through Glide with the application context, so the request follows the
        // application's lifecycle rather than this view's.
        Glide.with(CommercialManager.CommercialWrapper.getApplication()).load(ad.getImageUrl()).into(imageView);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The ad counts as consumed as soon as it is clicked, before any hiding or
                // refetch.
                mIsHaveAD = false;
                if (mDispappearWhenClick) {
                    setVisibility(GONE);
                }
                if (null != ad) {
                    mCommercialAdPresenter.onNativeClicked(AdIconView.this, ad);
                    AdsUtils.diverse(ad.getDeepLink(), ad.getLandingPageUrl(), getContext());
                }
                if (null != mOnAdEvent) {
                    mOnAdEvent.onADClicked(ad);
                }
                // Refetch goes through fetchAd with the same tu, so it is skipped if a fetch is
                // still running.
                if (mRefetchWhenClick) {
                    fetchAd(mTu);
                }
            }
        });
        // Exposure is reported right after the image view is added, not when the image finishes
        // loading.
        mCommercialAdPresenter.onNativeExposed(imageView, ad);
        if (null != mOnAdEvent) {
            mOnAdEvent.onExposeAD(ad);
        }
    }

    @Override
    public void onDestroy() {
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
    }
}

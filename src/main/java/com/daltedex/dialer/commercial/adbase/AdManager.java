/*
 * Fetches a batch of ads for one tu in two stages: it loads control-server settings, then queries
 * five sources (platform ids 1, 101, 107, 100 and 118) in parallel. A DataHolder collects each
 * source's list, keyed by platform. getAd cancels any fetch still running, and the Callback gets
 * the holder on the main thread when the merged stream completes, fails or times out.
 * DataHolder.getAds then orders the collected ads by the control data's priority and dataId lists
 * and trims them to a count. destroy cancels every fetch this manager started.
 */
package com.daltedex.dialer.commercial.adbase;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.adbase.net.DavinciAdHttpHelper;
import com.daltedex.dialer.commercial.adbase.net.NativeAdHttpHelper;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AdManager extends AbsAdManager {
    private Context context;
    final int tu;
    /**
     * Upper bound on the ads getAds returns; the control data's ad_number may lower it.
     */
    private final int adn;
    /**
     * The fetch in flight, or null once it has ended or before any getAd.
     */
    private Subscription subscription;
    /**
     * Collects every fetch so destroy can cancel them all; once it is unsubscribed, RxJava's
     * CompositeSubscription unsubscribes anything added later at once, so getAd after destroy
     * delivers nothing.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Replaced on each getAd, so getHolder returns null before the first call and may return a
     * holder that is still filling.
     */
    private DataHolder holder;

    public AdManager(Context context, int tu, int adn) {
        super(context, tu, adn);
        TLog.i(AdManagerRefactor.TAG, "use_AdManager");
        this.context = context;
        this.tu = tu;
        this.adn = adn;
    }

    public ADHolder getHolder() {
        return holder;
    }

    @Override
    public void getAd(String extraData, final Callback callback, ADListener listener) {
        // The subscriber writes to the holder field, not a captured copy, so a previous fetch left
        // running would push its late responses into the new holder.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        holder = new DataHolder(adn);
        AdUtils.showLog("tu : " + tu);

        // Chain: control data, then the five merged source requests, each tagged with its platform
        // id. The 3000 ms timeout applies per emission: onError fires if that long passes before
        // the first response or between two responses, so it does not cap the total time. Results
        // are delivered on the main thread.
        subscription = ControlServerHttpHelper.getControlServerData(tu)
                .flatMap(new Func1<ControlServerData, Observable<ADResponse>>() {
                    @Override
                    public Observable<ADResponse> call(final ControlServerData data) {
                        AdUtils.showLog("final cs : " + new Gson().toJson(data));
                        // Counts one request for this tu before any source is queried; filled is
                        // reported only in onCompleted.
                        SSPStat.getInst().request(0, tu, adn, "");
                        // merge passes on each source's response as it arrives, and an error from
                        // any one source ends the whole stream through onError.
                        return Observable.merge(
                                // 达芬奇广告.
                                DavinciAdHttpHelper.getDavinciAd(data, context, extraData, AdManager.this.tu, adn).map(new Func1<List<AD>, ADResponse>() {
                                    @Override
                                    public ADResponse call(List<AD> ads) {
                                        AdUtils.showLog("达芬奇：" + ads.size() + " for tu : " + tu);
                                        return new ADResponse(1, data, ads);
                                    }
                                }),
                                // 腾讯广告.
                                NativeAdHttpHelper.getNativeAd(data, 101, context, extraData, tu, listener).map(new Func1<List<AD>, ADResponse>() {
                                    @Override
                                    public ADResponse call(List<AD> ads) {
                                        AdUtils.showLog("tengxun " + ads.size() + " for tu : " + tu);
                                        return new ADResponse(101, data, ads);
                                    }
                                }),
                                // 头条广告.
                                NativeAdHttpHelper.getNativeAd(data, 107, context, extraData, tu, listener).map(new Func1<List<AD>, ADResponse>() {
                                    @Override
                                    public ADResponse call(List<AD> ads) {
                                        AdUtils.showLog("toutiao " + ads.size() + " for tu : " + tu);
                                        return new ADResponse(107, data, ads);
                                    }
                                }),
                                // 百度广告.
                                NativeAdHttpHelper.getNativeAd(data, 100, context, extraData, tu, listener).map(new Func1<List<AD>, ADResponse>() {
                                    @Override
                                    public ADResponse call(List<AD> ads) {
                                        AdUtils.showLog("baidu: " + ads.size() + " for tu : " + tu);
                                        return new ADResponse(100, data, ads);
                                    }
                                }),
                                // naga广告.
                                NativeAdHttpHelper.getNativeAd(data, 118, context, extraData, tu, listener).map(new Func1<List<AD>, ADResponse>() {
                                    @Override
                                    public ADResponse call(List<AD> ads) {
                                        AdUtils.showLog("naga: " + ads.size() + " for tu : " + tu);
                                        return new ADResponse(118, data, ads);
                                    }
                                })
                        );
                    }
                }).timeout(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ADResponse>() {
            @Override
            public void onNext(ADResponse response) {
                holder.onNext(response);
            }

            @Override
            public void onCompleted() {
                holder.onCompleted();
                // Clearing the field marks that no fetch is in flight, so the next getAd has
                // nothing to cancel.
                subscription = null;
                SSPStat.getInst().filled(0, tu, adn);
                if (callback != null) {
                    callback.onResponse(holder);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error or timeout the holder keeps every response received so far, and the
                // callback still gets it, now with STATE_FAILURE.
                holder.onError(e);
                subscription = null;
                TLog.printStackTrace(e);
                if (callback != null) {
                    callback.onResponse(holder);
                }
            }
        });
        // Also tracked in the composite so destroy can cancel it even after a newer getAd has
        // replaced the field.
        mSubscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
        // Dropping the reference lets the Context be collected once the fetches are cancelled.
        if (context != null) {
            context = null;
        }
    }

    /**
     * One source's result: the platform id it was requested for, the control data shared by the
     * whole fetch, and that source's ad list.
     */
    public static class ADResponse {
        public final int platform;
        public final ControlServerData data;
        public final List<AD> ads;

        public ADResponse(int platform, ControlServerData data, List<AD> ads) {
            this.platform = platform;
            this.data = data;
            this.ads = ads;
        }
    }

    /**
     * Accumulates the responses for one getAd call; state stays 0, matching neither constant,
     * until the stream ends.
     */
    public static class DataHolder implements ADHolder, Observer<ADResponse> {
        /**
         * Creation time from elapsedRealtime, which is unaffected by wall-clock changes.
         */
        private final long time;
        /**
         * Ad lists keyed by platform id; a second response for the same id replaces the first.
         */
        private SparseArray<List<AD>> response;
        private int state;
        private ControlServerData data;
        private final int adn;

        public DataHolder(int adn) {
            this.adn = adn;
            this.time = SystemClock.elapsedRealtime();
            response = new SparseArray<>();
        }

        @Override
        public void onNext(ADResponse adResponse) {
            // Only the first response's control data is kept; every response from one getAd
            // carries the same data object.
            if (data == null) {
                data = adResponse.data;
            }
            response.put(adResponse.platform, adResponse.ads);
        }

        @Override
        public void onCompleted() {
            state = STATE_SUCCESS;
            TLog.d("AD", "onCompleted: " + response);
        }

        @Override
        public void onError(Throwable e) {
            state = STATE_FAILURE;
            TLog.d("AD", "onError: " + e);
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public ControlServerData getData() {
            return data;
        }

        @Override
        public List<AD> getAds() {
            // merge works on a clone because remove deletes the ads it takes from the lists it is
            // given; without the copy, a second getAds call would find the stored lists drained.
            List<AD> ads = merge(data, clone(response));
            // Example: adn 5 with ad_number 3 gives at most 3 ads, while ad_number 0 or anything
            // above 5 leaves the limit at 5.
            int limit = adn;
            if (data != null) {
                if (data.ad_number > 0 && limit > data.ad_number) {
                    limit = data.ad_number;
                }
            }
            // subList returns a view backed by the merged list, not a copy.
            return (ads != null && ads.size() > limit) ? ads.subList(0, limit) : ads;
        }

        /**
         * 复制一份response
         */
        private static SparseArray<List<AD>> clone(SparseArray<List<AD>> src) {
            // Shallow copy: new lists holding the same AD objects; null lists are dropped, and a
            // null source gives null.
            SparseArray<List<AD>> response = null;
            if (src != null) {
                response = new SparseArray<>();
                int size = src.size();
                for (int i = 0; i < size; i++) {
                    final int key = src.keyAt(i);
                    List<AD> value = src.valueAt(i);
                    if (value != null) {
                        response.put(key, new ArrayList<>(value));
                    }
                }
            }
            return response;
        }

        /**
         * 合并广告源
         */
        private static List<AD> merge(ControlServerData data, SparseArray<List<AD>> response) {
            // Output is grouped first in adPlatformPriority order, then in dataId order, and null
            // data gives an empty list. Each ad is taken at most once, because remove deletes it
            // from the cloned list it came from.
            List<AD> ads = new ArrayList<>();
            // 先按平台优先级合并
            if (data != null && data.adPlatformPriority != null) {
                for (ControlServerData.Priority p : data.adPlatformPriority) {
                    if (p != null) {
                        // If two entries name the same platform, the later one sees only what the
                        // earlier ones left behind.
                        List<AD> list = response.get(p.adPlatformId);
                        if (list != null && list.size() > 0) {
                            ads.addAll(remove(p.src, list, p.liid));
                        }
                    }
                }
            }
            // 再按dataId合并
            if (data != null && data.dataId != null) {
                for (ControlServerData.DataId p : data.dataId) {
                    if (p != null) {
                        List<AD> list = response.get(p.adPlatformId);
                        if (list != null && list.size() > 0) {
                            // With null src and liid, every remaining ad is taken except those
                            // reported as platform 118, which are taken only when their line item
                            // id is also null.
                            ads.addAll(remove(null, list, null));
                        }
                    }
                }
            }
            return ads;
        }

        /**
         * 取出匹配src和liid的广告,并从原列表中移除.
         *
         * @param liid naga liid (line item lID)
         */
        private static List<AD> remove(String src, List<AD> ads, String liid) {
            List<AD> ls = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                AD data = ads.get(i);
                // The src filter applies only when src is non-empty and only to raw
                // CommercialData.AdData objects; other raw types pass it.
                if (data != null && !TextUtils.isEmpty(src)) {
                    Object object = data.getRaw();
                    if (object instanceof CommercialData.AdData) {
                        if (!src.equals(((CommercialData.AdData) object).source)) {
                            continue;
                        }
                    }
                }
                if (data != null) {
                    // liid不匹配的naga广告保留在原列表中
                    if (AdUtils.getPlatform(data) == 118) {
                        if (!TextUtils.equals(ADHelper.getLineItemId(data), liid)) {
                            continue;
                        }
                        ls.add(data);
                    } else {
                        ls.add(data);
                    }

                }
                // Taken ads and null entries leave the list. i-- keeps the index on the element
                // that shifted into place: removing index 0 from [a,b,c] makes the next check
                // index 0 again, which is now b.
                ads.remove(i--);
            }
            return ls;
        }
    }

    /**
     * The state constants start at 1, so 0 from getState means the fetch has not ended yet.
     */
    public interface ADHolder {
        int STATE_SUCCESS = 1;
        int STATE_FAILURE = 2;

        int getState();

        ControlServerData getData();

        List<com.daltedex.ads.platform.AD> getAds();

        void onCompleted();

        void onError(Throwable e);

        void onNext(ADResponse adResponse);
    }

    /**
     * Called once per getAd on the main thread, after success, error or timeout, unless the fetch
     * was cancelled first.
     */
    public interface Callback {
        void onResponse(ADHolder response);
    }
}

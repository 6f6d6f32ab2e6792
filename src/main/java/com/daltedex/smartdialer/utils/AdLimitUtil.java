/*
 * Fetches the ad duration settings with the current auth token and stores result's JSON text under
 * KEY_AD_DURATION, replacing any earlier value. The request is subscribed on the io scheduler and
 * returns nothing to the caller. Code that reads KEY_AD_DURATION gets a string and must parse it
 * itself.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.google.gson.JsonObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The ots ads' show times from the server, kept as their JSON under "ad_duration_config".
 */
public class AdLimitUtil {
    public static final String KEY_AD_DURATION = "ad_duration_config";

    public static void fetchAdDuration() {
        NetHandler.createService(AdService.class).getAdDuration(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<JsonObject>>() {
                    @Override
                    public void onNext(BaseResponse<JsonObject> response) {
                        // A null response or a null result keeps the last stored JSON, and errors
                        // are only logged, so old settings survive a failed fetch.
                        if (response != null && response.result != null) {
                            PrefUtil.setKey(KEY_AD_DURATION, response.result.toString());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.w("AdLimitUtil", "fetch ad duration fail: %s", e.getMessage());
                    }
                });
    }
}

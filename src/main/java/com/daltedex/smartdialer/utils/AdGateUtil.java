/*
 * Keeps one preference flag that says whether ads may show, and refreshes it from the server in
 * checkState. checkState sends the ad-gate version, channel code and app name read from the
 * manifest, subscribes on the io scheduler, and writes result.show into the preference when an
 * answer arrives. isAdOpen reads the flag synchronously and does not wait for a pending check.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.daltedex.smartdialer.retrofit.service.AdService;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The ad gate: the server tells, for this version and channel, whether the app shows ads. The
 * last answer is kept; until one comes, ads are open.
 */
public class AdGateUtil {
    private static final String KEY_AD_OPEN = "ad_gate_open";

    public static boolean isAdOpen() {
        // The default is true, so a device where no check has ever succeeded is treated as ads
        // open.
        return PrefUtil.getKeyBoolean(KEY_AD_OPEN, true);
    }

    public static void checkState() {
        android.content.Context context = BaseUtil.getAppContext();
        NetHandler.createService(AdService.class)
                .getAdStatus(ManifestMetaInfoUtil.getAdGateVersion(context), ChannelCodeUtils.getChannelCode(context),
                        ManifestMetaInfoUtil.getAdGateAppName(context))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<FateModuleStatusModel>>() {
                    @Override
                    public void onNext(BaseResponse<FateModuleStatusModel> response) {
                        // An answer without result leaves the last stored value in place, so an
                        // empty reply neither closes nor opens ads.
                        if (response != null && response.result != null) {
                            PrefUtil.setKey(KEY_AD_OPEN, response.result.show);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check only logs, and the previously stored flag stays in
                        // effect.
                        TLog.w("AdGateUtil", "check ad gate fail: %s", e.getMessage());
                    }
                });
    }
}

/*
 * Small helpers for ad code: debug logging under tag AdUtils, and a platform lookup passed on to
 * AdsUtils.getPlatform.
 */
package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;

public class AdUtils {
    private static final String TAG = "AdUtils";

    public static void showLog(String msg) {
        TLog.d(TAG, msg);
    }

    public static int getPlatform(AD ad) {
        return AdsUtils.getPlatform(ad);
    }
}

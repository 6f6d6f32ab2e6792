/*
 * Writes ad inventory requests and SSP stat urls to the debug log only, and stores nothing.
 */
package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.base.tplog.TLog;

/**
 * Records the ad inventory asked for and the SSP stat urls sent, in the log.
 */
public class DataRecordUtil {
    private static final String TAG = "DataRecordUtil";

    public static void setInventory(int tu, int pf, int platformId, String placementId) {
        TLog.d(TAG, "inventory tu=%d pf=%d platform=%d placement=%s", tu, pf, platformId, placementId);
    }

    public static void setSSpatRecord(String url) {
        TLog.d(TAG, "sspstat %s", url);
    }
}

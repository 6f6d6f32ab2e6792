/*
 * Lazy singleton holding ad constants: a preference key name, a log tag and a 3000 ms request
 * limit.
 */
package com.daltedex.module_pixelpaint.ads;

import android.os.Handler;

public class AdsHelper {
    private static AdsHelper sIns;

    public static AdsHelper getIns() {
        if (sIns == null) {
            synchronized (AdsHelper.class) {
                if (sIns == null) {
                    sIns = new AdsHelper();
                }
            }
        }
        return sIns;
    }

    private static final String LAST_CLOSE_ADS_TIME = "last_show_time_ads";
    /**
     * new Handler() binds to the Looper of the thread that first calls getIns, and throws if that
     * thread has none.
     */
    private Handler mHandler = new Handler();
    public static final String TAG = "AdsHelper";
    public static final long MAX_REQUEST_TIME_MILLIS = 3000;

}

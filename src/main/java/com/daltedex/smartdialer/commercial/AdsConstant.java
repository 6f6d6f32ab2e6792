/*
 * Each tu also keys stored data in CommercialDataManagerImpl; PrefetchCommercialManager uses
 * TYPE_STARTUP_ADS.
 */
package com.daltedex.smartdialer.commercial;

/**
 * The tus (ad places) of the app start and the out-of-app (ots) ads.
 */
public class AdsConstant {
    public static final int TYPE_STARTUP_ADS = 1;
    public static final int TYPE_OTS_HOME_KEY = 2;
    public static final int TYPE_OTS_LOCKSCREEN_ADS = 3;
    public static final int TYPE_OTS_NEW_USER_EXIT_TU = 4;
}

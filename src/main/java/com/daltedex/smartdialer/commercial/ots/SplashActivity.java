/*
 * Holds static flags and a helper for switch ads; the class does not extend Activity. sIsAvailable
 * is set to true by ScreenReceiver on screen-on.
 */
package com.daltedex.smartdialer.commercial.ots;

import android.app.Activity;

import com.daltedex.smartdialer.Controller;

public class SplashActivity {

    private static final String TAG = "ADS.OTS.LOG.SplashActivity";

    public static final String EXTRA_TU = "tu";

    public static boolean sIsAvailable = false;
    public static boolean sLive = false;

    /**
     * Only reads the controller's switch interval and discards it; the activity argument is not
     * used.
     */
    public static void checkToShowSwitchAd(Activity activity) {
        Controller.getCallerShowQiepingInterval();
    }
}

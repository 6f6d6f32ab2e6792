/*
 * Static entry points that start the home-key and lock-screen ads through PluginUtil.doCall, each
 * with its tu from smartdialer's AdsConstant. The second argument is passed on as given.
 * getAppContext returns BaseUtil's application context.
 */
package com.daltedex.ots;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.utils.PluginUtil;

/**
 * Starts the out-of-app (ots) ads of the home key and the lock screen.
 */
public class OtsEntry {
    public static Context getAppContext() {
        return BaseUtil.getAppContext();
    }

    public static void startHomeOts() {
        PluginUtil.doCall(AdsConstant.TYPE_OTS_HOME_KEY, 4000);
    }

    public static void startLockscreenOts() {
        PluginUtil.doCall(AdsConstant.TYPE_OTS_LOCKSCREEN_ADS, 7000);
    }
}

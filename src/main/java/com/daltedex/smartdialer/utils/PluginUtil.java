/*
 * Triggers ots ad events through EventHandler with the app context, each with its own tu and
 * timeout.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.ots.EventHandler;

/**
 * The ots ad events: each call asks for the ads of its tu within the timeout (ms).
 */
public class PluginUtil {
    /**
     * Fetches the ots tus' ads ahead, so their first event finds them.
     */
    public static void prepare() {
        // The home key tu gets 4000 ms and the lock screen tu gets 7000 ms; the calls are made in
        // this order.
        doCall(AdsConstant.TYPE_OTS_HOME_KEY, 4000);
        doCall(AdsConstant.TYPE_OTS_LOCKSCREEN_ADS, 7000);
    }

    public static void doCall(int tu, long timeout) {
        new EventHandler(tu, timeout).onEvent(BaseUtil.getAppContext());
    }
}

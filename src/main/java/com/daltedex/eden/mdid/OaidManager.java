/*
 * Keeps the OAID in a static field loaded from preferences under "eden_oaid". init reads it once,
 * requestOaid reads it again when forced or still empty, and getOaid returns the field. This class
 * only reads that preference; it never writes it.
 */
package com.daltedex.eden.mdid;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

/**
 * The device's advertising id (OAID). Only a vendor's id service can give it and the app carries
 * none, so a request keeps what an earlier one stored, "" when there is none.
 */
public class OaidManager {
    private static final String KEY_OAID = "eden_oaid";
    /**
     * Starts empty, so getOaid returns "" until init has run.
     */
    private static String sOaid = "";

    public static void init(Context context) {
        sOaid = PrefEssentialUtil.getKeyString(KEY_OAID, "");
    }

    public static void requestOaid(Context context, boolean force) {
        if (force || sOaid.isEmpty()) {
            sOaid = PrefEssentialUtil.getKeyString(KEY_OAID, "");
        }
    }

    public static String getOaid() {
        return sOaid;
    }
}

/*
 * Formats times as local calendar days and uses them to allow work only once per day for each key.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {
    /**
     * The local day of the time, as "yyyy-MM-dd".
     */
    public static String getDate(long time) {
        // A new formatter is made for each call, so callers on different threads never share one
        // SimpleDateFormat. Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * True the first time it is asked for the key on a new day (and the first time ever); the
     * day is then kept under the key.
     */
    public static boolean isNextDay(String key) {
        String today = getDate(System.currentTimeMillis());
        String prefKey = "next_day_" + key;
        // The empty default means a key that was never stored always differs from today and gives
        // true.
        if (today.equals(PrefUtil.getKeyString(prefKey, ""))) {
            return false;
        }
        PrefUtil.setKey(prefKey, today);
        return true;
    }
}

/*
 * Gates the lock-screen ad with an experiment switch and a daily limit. The count is stored
 * together with the date it belongs to, so on a new date it reads as 0 with no reset step.
 */
package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;

/**
 * The lock-screen ad while not charging: opened by an experiment, and shown at most
 * KEY_LOCK_INSERTAD_COUNT times a day.
 */
public class LockScreenChargeUtil {
    private static final String KEY_DAY = "lock_insertad_day";
    private static final String KEY_COUNT = "lock_insertad_shown";

    public static boolean isOpen() {
        return Controller.canShow(Controller.EXPERIMENT_LOCKSCREEN_OTS_AD_SHOW);
    }

    public static boolean canShow() {
        int limit;
        try {
            // A limit that cannot be parsed as a number falls back to 3.
            limit = Controller.getIntResult(Controller.KEY_LOCK_INSERTAD_COUNT);
        } catch (NumberFormatException e) {
            limit = 3;
        }
        // With a limit of 3, counts 0, 1 and 2 allow a show and 3 does not. A limit of 0 or less
        // never allows one.
        return getTodayCount() < limit;
    }

    public static void addCount() {
        // The count is read before the date is written, so the first add of a new day stores 1,
        // not yesterday's count plus one.
        int count = getTodayCount() + 1;
        PrefUtil.setKey(KEY_DAY, DateAndTimeUtil.getDate(System.currentTimeMillis()));
        PrefUtil.setKey(KEY_COUNT, count);
    }

    private static int getTodayCount() {
        String today = DateAndTimeUtil.getDate(System.currentTimeMillis());
        // A count stored under any other date is ignored.
        return today.equals(PrefUtil.getKeyString(KEY_DAY, "")) ? PrefUtil.getKeyInt(KEY_COUNT, 0) : 0;
    }
}

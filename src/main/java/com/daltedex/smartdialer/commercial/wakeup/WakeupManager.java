/*
 * Stores the times the screen went off and on in preferences. recordScreenOn also works out how
 * long the screen was off, from the last stored off time.
 */
package com.daltedex.smartdialer.commercial.wakeup;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Keeps when the screen last went off and on, and for how long it was off.
 */
public class WakeupManager {
    private static final WakeupManager sInst = new WakeupManager();

    public static WakeupManager getInst() {
        return sInst;
    }

    public void recordScreenOff() {
        PrefUtil.setKey("wakeup_screen_off_time", System.currentTimeMillis());
    }

    public void recordScreenOn() {
        long now = System.currentTimeMillis();
        long off = PrefUtil.getKeyLong("wakeup_screen_off_time", 0L);
        PrefUtil.setKey("wakeup_screen_on_time", now);
        // No duration is stored without an off time (the default is 0) or when the clock went
        // backwards. For example, off at 1,000,000 ms and on at 1,065,500 ms stores 65 seconds,
        // because the division drops the rest.
        if (off > 0 && off <= now) {
            PrefUtil.setKey("wakeup_screen_off_duration", (now - off) / 1000);
        }
    }
}

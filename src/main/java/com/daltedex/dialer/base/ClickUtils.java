/*
 * Debounces clicks with one process-wide timestamp. A call that comes within the interval after
 * the last accepted click counts as fast and leaves the timestamp unchanged.
 */
package com.daltedex.dialer.base;

public class ClickUtils {
    private static long sLastClickTime;
    private static final int DEFAULT_INTERNAL = 300; // ms

    public static boolean isFastClick(long interval) {
        long nowTime = System.currentTimeMillis();
        boolean isFast;
        // With 300 ms, calls at 0, 200 and 350 ms give false, true and false, because 350 is
        // measured from 0. A clock that jumped backwards counts as a new click.
        if (nowTime > sLastClickTime && nowTime - sLastClickTime <= interval) {
            isFast = true;
        } else {
            sLastClickTime = nowTime;
            isFast = false;
        }
        return isFast;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERNAL);
    }
}

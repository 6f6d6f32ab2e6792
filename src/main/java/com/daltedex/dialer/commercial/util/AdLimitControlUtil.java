/*
 * The single show-limit gate: callers pass a tu and a platform and get back a yes or no.
 */
package com.daltedex.dialer.commercial.util;

/**
 * Whether a platform's ads may show for a tu. No show limit is configured in this app, so every
 * tu and platform may show.
 */
public class AdLimitControlUtil {
    public static boolean canAdShow(int tu, int platform) {
        return true;
    }
}

/*
 * The check callers make before fetching a tu's ad; the tu argument is not read.
 */
package com.daltedex.dialer.commercial.vip;

/**
 * VIP users see no ads. This app sells no VIP membership, so every tu needs its ad.
 */
public class VIP {
    public static boolean isNeedAD(int tu) {
        return true;
    }
}

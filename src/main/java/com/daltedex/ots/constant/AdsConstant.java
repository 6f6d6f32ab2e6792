/*
 * Kept apart from smartdialer's AdsConstant, whose tus run from 1 to 4.
 */
package com.daltedex.ots.constant;

public class AdsConstant {
    /** The tu of the net-speed test's reward video. */
    public static final int TYPE_NET_SPEED_TU = 5;
}

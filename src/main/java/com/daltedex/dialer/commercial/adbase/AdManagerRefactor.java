/*
 * Holds only the shared log tag used by the ad manager code.
 */
package com.daltedex.dialer.commercial.adbase;

/**
 * Log tag of the ad managers.
 */
public class AdManagerRefactor {
    public static final String TAG = "AdManager";
}

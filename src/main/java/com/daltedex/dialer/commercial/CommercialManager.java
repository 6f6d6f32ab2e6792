/*
 * Static holder of the commercial wrapper. It is null until load runs, and the HTTP helpers read
 * it directly, so load must be called first.
 */
package com.daltedex.dialer.commercial;

/**
 * Holds the app's commercial wrapper, which gives the ad code the application, token and control
 * data.
 */
public class CommercialManager {
    public static AbsCommercialWrapper CommercialWrapper;

    public static void load(AbsCommercialWrapper wrapper) {
        CommercialWrapper = wrapper;
    }
}

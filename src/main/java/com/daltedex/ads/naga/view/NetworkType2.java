/*
 * Three network states: no network, Wi-Fi or cellular.
 */
package com.daltedex.ads.naga.view;

public enum NetworkType2 {
    NO_NETWORK,
    WIFI,
    CELLULAR;

    private NetworkType2() {
    }
}

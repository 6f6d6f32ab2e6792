package com.daltedex.ads.naga.view;

/**
 * Network scope, looked up from an integer value.
 */
public enum NetworkType {
    NO_INQUIRY,
    CELLULAR,
    WIFI_AND_CELLULAR;

    public static NetworkType fromValue(int value) {
        switch (value) {
            case 0:
                return NO_INQUIRY;
            case 1:
                return CELLULAR;
            // Any value other than 0 or 1, including negatives, maps to WIFI_AND_CELLULAR.
            default:
                return WIFI_AND_CELLULAR;
        }
    }
}

/*
 * Namespace for the ad data beans.
 */
package com.daltedex.dialer.commercial.adbase.bean;

/**
 * The davinci ad server's ads.
 */
public class CommercialData {
    /**
     * Gson fills this from the JSON of each ad item, and keys other than source are ignored.
     */
    public static class AdData {
        /** The ad source that the control server's priority list names. */
        public String source;
    }
}

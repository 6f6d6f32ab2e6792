/*
 * Holds the base address that FeedsController builds its app download links on.
 */
package com.daltedex.smartdialer.pref;

public class Configs {
    /** The service host; NetHandler sends its requests to the stand-in server when one is set. */
    public static final String HTTP_TOUCHLIFE_HOST = "https://api.service.example";
}

/*
 * Carries a response code and message along with the ad bundle payload.
 */
package com.daltedex.ads.naga.view;

public class AdItemInfo {
    public int code;
    public String message;
    public AdBundle data;
}

/*
 * Plain holder for a type, a URL and a list of tracking URLs.
 */
package com.daltedex.ads.naga.view;

import java.util.List;

public class TrackingInfo {
    public String type;

    public String url;

    public List<String> trackUrls;
}

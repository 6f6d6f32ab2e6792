/*
 * Data for one ad: its ids, markup, expiry, ecpm, tracking filter and the configs that the views
 * read.
 */
package com.daltedex.ads.naga.view;

public class AdInfo {

    public String adId;

    public String adm;

    public String sessionId;

    public int type;

    public long expireTime;

    public ReportFilter trackInfo;

    public double ecpm;

    public int loadCount;

    public AdConfig rewardInfo;

    public ConfigStore material;

    public AdSettings config;
}

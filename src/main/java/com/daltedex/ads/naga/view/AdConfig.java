/*
 * Each field holds zero, false or null when its key is absent, except those AdParser fills from a
 * related field. Several fields come in pairs where one is the fallback of the other, so readers
 * can use either one.
 */
package com.daltedex.ads.naga.view;

import java.util.List;

/**
 * The creative of one ad as the server sends it: texts, images, video, click target and the
 * tracker lists. AdParser fills it; each JSON key is the field's name.
 */
public class AdConfig {
    public int id;
    public String ids;
    /** 1 text and image, 3 html page, 4 video. */
    public int type;
    public int templateType;
    public boolean templateEnabled;
    public String title;
    public String description;
    public String source;
    public String icon;
    /**
     * Falls back to icon when the response has no iconUrl; imageUrl falls back to image in the
     * same way.
     */
    public String iconUrl;
    public String image;
    public String imageUrl;
    public List<String> images;
    public String mediaUrl;
    public String html;
    public String notice;
    public String promptTitle;
    public String promptMessage;
    public float rating;
    public String ctaText;
    public String buttonText;
    public int ctaStyle;
    /**
     * ctaType and interactionType copy actionType when their keys are absent.
     */
    public int ctaType;
    /** 1 download, 2 landing page, 3 deep link; 0 none. */
    public int actionType;
    public int interactionType;
    public int linkType;
    public String url;
    /**
     * clickUrl, actionUrl and downloadUrl fall back to url, and ctaData falls back to actionUrl.
     */
    public String clickUrl;
    public String actionUrl;
    public String downloadUrl;
    public String ctaData;
    public TrackingInfo deepLink;
    public VideoData video;
    public MediaInfo mediaInfo;
    /**
     * 0 when absent, as is closeOption's delaySeconds.
     */
    public int skipSeconds;
    public CloseOption closeOption;
    public String item;
    public int amount;
    public String extra;
    public int reportTimes;
    /**
     * After parsing, every tracker list is non-null: it is empty when the key is missing or named
     * in the dnt list.
     */
    public List<String> impUrls;
    public List<String> dopUrls;
    public List<String> clickTrackers;
    public List<String> closeTrackers;
    public List<String> exposureTrackers;
    public List<String> downloadStartUrls;
    public List<String> downloadSucceedUrls;
    public List<String> installStartUrls;
    public List<String> installSucceedUrls;

    public static class CloseOption {
        public int delaySeconds;
    }
}

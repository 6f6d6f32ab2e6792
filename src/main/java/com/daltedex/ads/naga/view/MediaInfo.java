package com.daltedex.ads.naga.view;

import java.util.List;

/**
 * The video of a native ad as the app plays it: its URL and the tracker URLs of each playback
 * event.
 */
public class MediaInfo {
    public String mediaUrl;
    public List<String> startUrls;
    public List<String> firstQuartileUrls;
    public List<String> midpointUrls;
    public List<String> thirdQuartileUrls;
    public List<String> completeUrls;
    public List<String> pausedUrls;
    public List<String> resumedUrls;
}

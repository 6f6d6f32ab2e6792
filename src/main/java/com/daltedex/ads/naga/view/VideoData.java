/*
 * Plain holder whose public fields are set directly; it checks nothing.
 */
package com.daltedex.ads.naga.view;

/**
 * An ad's video: its URL, length in seconds, the cover frame URL (extra) and the source type.
 */
public class VideoData {
    public String url;
    public int duration;
    public String extra;
    public int sourceType;
}

/*
 * getMediaUrl gives the video to play, and the app's player then calls the event methods as
 * playback reaches start, each quartile and completion, or pauses, resumes, fails, changes volume
 * or expands.
 */
package com.daltedex.ads.naga;

/**
 * The video of a native ad: its URL and the playback events that the app's player reports.
 */
public interface Media {
    String getMediaUrl();

    void onAdMediaStart();

    void onAdMediaFirstQuartile();

    void onAdMediaMidpoint();

    void onAdMediaThirdQuartile();

    void onAdMediaComplete();

    void onAdMediaPaused();

    void onAdMediaResumed();

    void onAdMediaError(String message);

    void onAdMediaVolumeChange(float volume);

    void onAdMediaExpandedChange(boolean expanded);
}

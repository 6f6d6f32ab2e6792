/*
 * Sends an ad's media tracking URLs as playback events arrive. Start, quartile, midpoint and
 * complete lists are copied, cleared and then sent, so each fires at most once per ad even if the
 * event repeats. Pause and resume lists are sent unchanged on every call. Expansion, volume and
 * error events send nothing.
 */
package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaEventListener implements Media {
    public AdConfig ad;
    /**
     * config and stats are stored but never read in this class.
     */
    public AdViewBinder config;
    public TrackingSession stats;

    public MediaEventListener(AdConfig ad, AdViewBinder config, TrackingSession stats) {
        this.ad = ad;
        this.config = config;
        this.stats = stats;
    }

    /**
     * A null or empty list sends nothing; otherwise all its URLs go out through one
     * TrackerReporter.
     */
    public final void sendTrackingUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        new TrackerReporter(urls).send();
    }

    @Override
    public String getMediaUrl() {
        return ad.mediaInfo.mediaUrl;
    }

    @Override
    public void onAdMediaStart() {
        if (ad.mediaInfo.startUrls == null || ad.mediaInfo.startUrls.isEmpty()) {
            return;
        }
        ArrayList<String> start = new ArrayList<>(ad.mediaInfo.startUrls);
        // After the clear, a second start event finds the list empty and returns early; the copy
        // keeps the URLs for this send.
        ad.mediaInfo.startUrls.clear();
        sendTrackingUrls(start);
    }

    @Override
    public void onAdMediaExpandedChange(boolean expanded) {

    }

    @Override
    public void onAdMediaVolumeChange(float volume) {

    }

    @Override
    public void onAdMediaPaused() {
        // The list is not cleared, so every pause sends the same URLs again.
        sendTrackingUrls(ad.mediaInfo.pausedUrls);
    }

    @Override
    public void onAdMediaResumed() {
        sendTrackingUrls(ad.mediaInfo.resumedUrls);
    }

    @Override
    public void onAdMediaFirstQuartile() {
        if (ad.mediaInfo.firstQuartileUrls == null
                || ad.mediaInfo.firstQuartileUrls.isEmpty()) {
            return;
        }
        ArrayList<String> first = new ArrayList<>(ad.mediaInfo.firstQuartileUrls);
        ad.mediaInfo.firstQuartileUrls.clear();
        sendTrackingUrls(first);
    }

    @Override
    public void onAdMediaMidpoint() {
        if (ad.mediaInfo.midpointUrls == null
                || ad.mediaInfo.midpointUrls.isEmpty()) {
            return;
        }
        ArrayList<String> midpoint = new ArrayList<>(ad.mediaInfo.midpointUrls);
        ad.mediaInfo.midpointUrls.clear();
        sendTrackingUrls(midpoint);
    }

    @Override
    public void onAdMediaThirdQuartile() {
        if (ad.mediaInfo.thirdQuartileUrls == null
                || ad.mediaInfo.thirdQuartileUrls.isEmpty()) {
            return;
        }
        ArrayList<String> second = new ArrayList<>(ad.mediaInfo.thirdQuartileUrls);
        ad.mediaInfo.thirdQuartileUrls.clear();
        sendTrackingUrls(second);
    }

    @Override
    public void onAdMediaComplete() {
        if (ad.mediaInfo.completeUrls == null
                || ad.mediaInfo.completeUrls.isEmpty()) {
            return;
        }
        ArrayList<String> complete = new ArrayList<>(ad.mediaInfo.completeUrls);
        ad.mediaInfo.completeUrls.clear();
        sendTrackingUrls(complete);
    }

    @Override
    public void onAdMediaError(String message) {

    }
}

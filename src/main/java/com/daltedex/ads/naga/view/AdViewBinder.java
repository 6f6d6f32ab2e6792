/*
 * Connects an ad's views to its tracking and click handling. bindClickAreas sends the exposure and
 * close trackers and attaches touch recording to a view tree, while bindAdView and bindVideoClick
 * route a click either to a CreativeController or to NagaUtils.handleAdClick after the click
 * trackers are reported. playVideo builds and attaches a VideoView2 for a reward video, and loadAd
 * preloads the ad before the media view is filled. The binder keeps shared state across these
 * calls: the recorded view ids sent with click trackers, the lazily made CreativeController, and
 * the current player.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class AdViewBinder {

    /**
     * Position data attached to each click tracker report; it is cleared after every report so the
     * next click starts from an empty list.
     */
    public List<Integer> trackedViewIds;
    /**
     * Created on the first click that takes the action-type path in bindAdView and reused for
     * later clicks, so the context and session of that first click stay in effect.
     */
    public CreativeController exposureHelper;
    /**
     * Set by playVideo; VideoPlaybackListener reads it through the owner.
     */
    public VideoView2 player;

    /**
     * Exposure and close trackers are sent at once, before any touch, and then a
     * TouchRecordListener goes on the view and its descendants; a null view or config does
     * nothing.
     */
    public void bindClickAreas(View view, AdConfig adConfig) {
        if (view == null || adConfig == null) {
            return;
        }

        if (adConfig.exposureTrackers != null && !adConfig.exposureTrackers.isEmpty()) {
            new TrackerReporter(adConfig.exposureTrackers).send();
        }
        if (adConfig.closeTrackers != null && !adConfig.closeTrackers.isEmpty()) {
            new TrackerReporter(adConfig.closeTrackers).send();
        }
        ViewUtils.setTouchListenerRecursive(view, new TouchRecordListener(this, view));
    }

    public final void playVideo(NativeMediaView mediaView, TrackingSession data) {
        if (data == null || data.adInfo == null || data.adInfo.rewardInfo == null ||
                data.adInfo.config == null || data.adInfo.rewardInfo.video == null) {
            return;
        }
        // The "load" extra is stamped with elapsedRealtime before the player is built, so the
        // stored time is taken before playback setup starts.
        data.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
        player = new VideoView2(mediaView.getContext())
                .addListener(new VideoPlaybackListener(this, mediaView.media))
                .setVideoData(data.adInfo.rewardInfo.video)
                .setAdData(data)
                .setAutoPlay(data.adInfo.config.autoPlay)
                .play();
        // The player is attached to the media view only after play() has been called on the
        // builder chain.
        player.attachTo(mediaView);
    }

    /**
     * Reports click trackers with click type 0, then opens config.clickUrl through NagaUtils;
     * without trackers the click is still handled.
     */
    public void bindVideoClick(View view, TrackingSession session, AdConfig config) {
        if (view == null || session == null || config == null) {
            return;
        }
        if (config.clickTrackers != null && config.clickTrackers.size() > 0) {
            new TrackerReporter(config.clickTrackers).setPositionData(trackedViewIds).setClickType(0).send();
            if (trackedViewIds != null) {
                trackedViewIds.clear();
            }
        }
        // The activity that hosts the view is preferred; its plain context is used only when no
        // activity is found.
        Context context = ViewUtils.getActivity(view);
        context = context == null ? view.getContext() : context;
        NagaUtils.handleAdClick(config.clickUrl, session, context);
    }

    public void bindAdView(View view, TrackingSession data, AdInfo adInfo) {
        if (view == null || data == null || adInfo == null) {
            return;
        }
        // The click uses the reward info, not the config, as its AdConfig; without it nothing
        // happens.
        AdConfig adConfig = adInfo.rewardInfo;
        if (adConfig == null) {
            return;
        }

        int actionType = adConfig.actionType;
        // action types 1 to 3 with a target url are handled by CreativeController
        if (actionType > 0 && actionType <= 3 && !TextUtils.isEmpty(adConfig.url)) {
            if (adConfig.clickTrackers != null && adConfig.clickTrackers.size() > 0) {
                // This path reports click type 1, unlike bindVideoClick, which reports type 0.
                new TrackerReporter(adConfig.clickTrackers).setPositionData(trackedViewIds).setClickType(1).send();
                if (trackedViewIds != null) {
                    trackedViewIds.clear();
                }
            }
            Context context = ViewUtils.getActivity(view);
            if (context == null) {
                context = view.getContext();
            }
            if (exposureHelper == null) {
                exposureHelper = new CreativeController(context, data, adInfo);
            }
            // Every action type from 1 to 3 goes through the same button-click handler; this path
            // returns before the generic click below.
            exposureHelper.handleButtonClick(null);
            return;
        }
        // Action types outside 1 to 3, or any type with an empty url, fall through here, for
        // example actionType 0 or actionType 2 with an empty url.
        bindVideoClick(view, data, adConfig);
    }

    /**
     * Preloading runs first; MediaPreloadListener receives the result with this binder, the media
     * view and the session so it can go on to fill the view.
     */
    public void loadAd(final NativeMediaView mediaView, final TrackingSession session) {
        AdPreloader loader = new AdPreloader(session, new MediaPreloadListener(this, mediaView, session));
        loader.preloadAd();
    }
}

/*
 * A frame layout that hosts an ad's media. setMedia accepts only a MediaEventListener and asks its
 * AdViewBinder to load the ad into this view. pause and resume reach that binder's video player
 * and control it. Until usable media is set, all three calls do nothing.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.daltedex.ads.naga.Media;

public class NativeMediaView extends FrameLayout {

    public MediaEventListener media;

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each link from media to binder to player is checked for null, so pausing before setup or
     * after a failed load does nothing.
     */
    public void pause() {
        MediaEventListener mediaEventListener = this.media;
        if (mediaEventListener != null) {
            AdViewBinder adViewBinder = mediaEventListener.config;
            if (adViewBinder != null) {
                VideoView2 videoView = adViewBinder.player;
                if (videoView != null) {
                    ((Player) videoView.getPlayer()).pause();
                }
            }
        }
    }

    public void resume() {
        MediaEventListener mediaEventListener = this.media;
        if (mediaEventListener != null) {
            AdViewBinder adViewBinder = mediaEventListener.config;
            if (adViewBinder != null) {
                VideoView2 videoView = adViewBinder.player;
                if (videoView != null) {
                    ((Player) videoView.getPlayer()).resume();
                }
            }
        }
    }

    public void setMedia(Media media) {
        // Other Media implementations are ignored, and any media set earlier stays in place.
        if (media instanceof MediaEventListener) {
            this.media = (MediaEventListener) media;
            MediaEventListener mediaEventListener = this.media;
            TrackingSession trackingSession = mediaEventListener.stats;
            // Loading needs both the tracking session and the binder; without either one, the
            // media is stored but nothing loads.
            if (trackingSession != null) {
                AdViewBinder adViewBinder = mediaEventListener.config;
                if (adViewBinder != null) {
                    adViewBinder.loadAd(this, trackingSession);
                }
            }
        }
    }
}

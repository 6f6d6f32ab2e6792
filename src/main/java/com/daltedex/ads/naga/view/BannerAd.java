/*
 * Builds a full-screen video creative. setData validates the video address, creates a VideoView2
 * player, adds it to the view and finishes with initViews. Failures surface as ErrorCodeException
 * with one code for bad data and another for a failed player build.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

public class BannerAd extends VideoAdView {
    public BannerAd(Context context) {
        super(context);
    }

    public static PlaybackControl getCallback(BannerAd view) {
        return view.stateListener;
    }

    public static PlaybackControl getEventCallback(BannerAd view) {
        return view.stateListener;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void setData(AdInfo adData) throws ErrorCodeException {
        // Runs first because the lines below read this.adData, which the superclass call fills.
        super.setData(adData);

        VideoData material = this.adData.rewardInfo.video;
        // This check sits before the try block, so its code is not replaced by the creation error
        // below. A null video or a non-http(s) address both fail here.
        if (material == null || !URLUtil.isNetworkUrl(material.url)) {
            throw new ErrorCodeException(ErrorCode.REWARD_VIDEO_DATA_ERROR);
        }

        try {
            // Stores the load moment on the session as a monotonic elapsedRealtime string before
            // the player starts.
            adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
            this.videoView = (new VideoView2(context))
                    .addListener(new VideoPlayerListener2(BannerAd.this))
                    .setVideoData(this.adData.rewardInfo.video)
                    .setAdData(adSession)
                    .setAutoPlay(this.adData.config.autoPlay).play();

            // -1 for both sizes means MATCH_PARENT.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            // Keeps the full-size player centred.
            lp.gravity = Gravity.CENTER;
            addView(this.videoView, lp);
            setBackgroundColor(Color.BLACK);
            this.initViews();
        } catch (Exception exc) {
            throw new ErrorCodeException(ErrorCode.CREATE_REWARD_VIDEO_ERROR);
        }
    }
}

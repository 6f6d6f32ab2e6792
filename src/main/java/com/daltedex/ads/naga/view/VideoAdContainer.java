/*
 * Player view that turns ad data into a full-size video. setData builds a video view wired back to
 * this container, adds it centered over a black background, and then lays out the rest.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoAdContainer extends PlayerView {
    public VideoAdContainer(Context context) {
        super(context);
    }

    /**
     * Both static accessors return the same stateListener field.
     */
    public static PlaybackControl getContentView(VideoAdContainer container) {
        return container.stateListener;
    }

    public static PlaybackControl getContentLayer(VideoAdContainer container) {
        return container.stateListener;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void setData(AdInfo adInfo) throws ErrorCodeException {
        super.setData(adInfo);
        // Session, video data and auto-play mode are set before play(), because play() creates the
        // player and reads those values.
        videoView = new VideoView2(context).addListener(new VideoListenerAdapter(this))
                .setAdData(adSession).setVideoData(adData.rewardInfo.video).setAutoPlay(adData.config.autoPlay).play();
        FrameLayout.LayoutParams videoContainerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainerParams.gravity = Gravity.CENTER;
        addView(videoView, videoContainerParams);
        setBackgroundColor(Color.BLACK);

        initLayout();
    }
}

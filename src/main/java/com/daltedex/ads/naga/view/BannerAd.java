package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

/**
 * Video banner whose only creative is the reward-info material; setData fails with an error code
 * rather than leaving a half-built view.
 */
public class BannerAd extends VideoAdView {
    public BannerAd(Context context) {
        super(context);
    }

    public static PlaybackControl getCallback(BannerAd view) {
        return view.callback;
    }

    public static PlaybackControl getEventCallback(BannerAd view) {
        return view.callback;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void setData(AdInfo adData) throws ErrorCodeException {
        super.setData(adData);

        VideoData material = this.adInfo.rewardInfo.video;
        // A missing material or a non-http(s) URL is rejected before any view is created.
        if (material == null || !URLUtil.isNetworkUrl(material.url)) {
            throw new ErrorCodeException(ErrorCode.REWARD_VIDEO_DATA_ERROR);
        }

        try {
            // Records the load moment on the elapsed-realtime clock, so later timings are
            // unaffected by wall-clock changes.
            activityAdapter.put("load", String.valueOf(SystemClock.elapsedRealtime()));
            this.videoView = (new VideoView2(context))
                    .setListener(new VideoPlayerListener2(BannerAd.this))
                    .setMaterial(this.adInfo.rewardInfo.video)
                    .setActivityAdapter(activityAdapter)
                    .setAutoPlay(this.adInfo.config.autoPlay).build();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            // 17 is Gravity.CENTER, keeping the full-size player centred.
            lp.gravity = 17;
            addView(this.videoView, lp);
            setBackgroundColor(Color.BLACK);
            this.initViews();
        } catch (Exception exc) {
            throw new ErrorCodeException(ErrorCode.CREATE_REWARD_VIDEO_ERROR);
        }
    }
}

/*
 * Video ad view that checks the ad's video URL and then builds a child view chosen by the config's
 * template id. Ids of zero or below use a VideoAdContainer that gets the state listener, session
 * and data. Ids 10 and 20 use NativeVideoAdView and Template20View, and any other positive id uses
 * AdView; each gets an InterstitialVideoListener. markDestroyed releases the renderer of that
 * template view.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.webkit.URLUtil;

public class DeepLinkAd extends BaseVideoView {
    public AdView videoView;

    public DeepLinkAd(Context context) {
        super(context);
    }

    public static PlaybackControl getStateListener(DeepLinkAd deepLinkAd) {
        return deepLinkAd.stateListener;
    }

    public static PlaybackControl getAdStateListener(DeepLinkAd deepLinkAd) {
        return deepLinkAd.stateListener;
    }

    public static AdInfo getData(DeepLinkAd self) {
        return self.adData;
    }

    @Override
    public void markDestroyed() {
        super.markDestroyed();
        if (videoView != null) {
            // videoView is set only in the template branch of setData, so a container-built ad has
            // no renderer to release here.
            VideoView2 renderer = videoView.renderer;
            if (renderer != null) {
                renderer.release();
            }
        }
    }

    @Override
    public void setData(AdInfo adData) throws ErrorCodeException {
        // adData is assigned before validation, so it stays set even when this method throws.
        this.adData = adData;
        VideoData video = this.adData.rewardInfo.video;
        // Only a network URL proceeds; a null video or a non-network URL throws
        // INTERSTITIAL_VIDEO_DATA_ERROR before any view is built.
        if (video != null && URLUtil.isNetworkUrl(video.url)) {
            int clickableArea = this.adData.material.getInt("native_clickable_area");

            try {
                // The load timestamp uses elapsed realtime and is written before either branch
                // builds its view.
                this.adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
                if (this.adData.config.templateId <= 0) {
                    VideoAdContainer container = new VideoAdContainer(context);
                    container.setAdStateListener(stateListener);
                    container.setAdSession(this.adSession);
                    container.setData(adData);
                    addView(container);
                    enabled = false;
                } else {
                    // Template 10 selects NativeVideoAdView, 20 selects Template20View, and any
                    // other positive id selects AdView; for example templateId 7 yields AdView.
                    if (this.adData.config.templateId == 10) {
                        videoView = new NativeVideoAdView(context);
                    } else if (this.adData.config.templateId == 20) {
                        videoView = new Template20View(context);
                    } else {
                        videoView = new AdView(context);
                    }
                    videoView.viewType = clickableArea;
                    videoView.adController = new InterstitialVideoListener(this);
                    videoView.adModel = adSession;
                    videoView.adData = adData;
                    videoView.createView();
                    android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    addView(videoView);
                }

            } catch (Exception e) {
                // Any exception during construction, including from createView or addView, is
                // reported as CREATE_INTERSTITIAL_VIDEO_ERROR.
                throw new ErrorCodeException(ErrorCode.CREATE_INTERSTITIAL_VIDEO_ERROR);
            }
        } else {
            throw new ErrorCodeException(ErrorCode.INTERSTITIAL_VIDEO_DATA_ERROR);
        }
    }
}

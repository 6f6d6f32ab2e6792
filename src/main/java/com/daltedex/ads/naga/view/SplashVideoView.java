/*
 * A splash ad that plays a video. setData checks the video URL, records a load timestamp and
 * builds an autoplaying VideoView2. It then adds the player full-size on a black background and
 * overlays two mute toggle icons. A bad video URL and a failure during setup map to two different
 * error codes. pause also pauses the video.
 */
package com.daltedex.ads.naga.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SplashVideoView extends BaseSplashView {

    public VideoView2 videoView;

    public SplashVideoView(Context context) {
        super(context);
    }

    public static AdInfo getAdInfo(SplashVideoView splashVideoView) {
        return splashVideoView.adData;
    }

    public static VideoView2 getVideoView(SplashVideoView splashVideoView) {
        return splashVideoView.videoView;
    }

    /**
     * Requires videoView to be set already, since it reads autoplay and attaches a completion
     * listener to it.
     */
    public final void addMuteButtons() {
        ImageView imageView = new ImageView(this.context);
        ImageView imageView2 = new ImageView(this.context);
        imageView.setImageBitmap(AdIcon.AUDIO_MUTED_ON.getBitmap());
        imageView2.setImageBitmap(AdIcon.AUDIO_MUTED_OFF.getBitmap());
        int dipToPixelsRounded = NagaUtils.dipToPixelsRounded(24.0f, this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dipToPixelsRounded, dipToPixelsRounded);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.setMargins(NagaUtils.dipToPixelsRounded(15.0f, this.context), NagaUtils.dipToPixelsRounded(24.0f, this.context), 0, 0);
        addView(imageView2, layoutParams);
        // Both icons share the same layout params, so they sit at the same spot: 24dp square, 15dp
        // from the start edge and 24dp from the top. Only one is visible at a time.
        addView(imageView, layoutParams);
        imageView.setOnClickListener(new MuteClickListener(this, imageView, imageView2));
        imageView2.setOnClickListener(new UnmuteClickListener(this, imageView, imageView2));
        // An autoPlay value of 1 shows the AUDIO_MUTED_OFF icon; any other value shows the
        // AUDIO_MUTED_ON icon.
        if (this.videoView.getAutoPlay() == 1) {
            imageView.setVisibility(GONE);
            imageView2.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView2.setVisibility(GONE);
        }
        this.videoView.addListener(new VideoCompleteListener(this));
    }

    @Override
    public void pause() {
        super.pause();
        VideoRenderer videoRenderer = this.videoView;
        if (videoRenderer != null) {
            videoRenderer.pause();
        }
    }

    @Override
    public void setData(AdInfo adData) throws ErrorCodeException {
        super.setData(adData);
        VideoData videoInfo = this.adData.rewardInfo.video;
        // Only an http or https URL is accepted; a missing video or a non-network URL goes on to
        // the data error at the end.
        if (videoInfo != null && URLUtil.isNetworkUrl(videoInfo.url)) {
            try {
                // The elapsed-realtime timestamp is stored as a string under "load" in the session
                // extras.
                this.adSession.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
                VideoView2 ts = new VideoView2(this.context).addListener(new EndCardVideoListener(this)).setVideoData(this.adData.rewardInfo.video).setAdData(this.adSession).setAutoPlay(this.adData.config.autoPlay).play();
                this.videoView = ts;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = Gravity.CENTER;
                addView(ts, layoutParams);
                setBackgroundColor(Color.BLACK);
                onDataSet();
                // The mute buttons are added last, because they depend on videoView being assigned
                // and are drawn above the player.
                addMuteButtons();
                return;
            } catch (Exception e) {
                // Any exception during setup becomes a single creation error, and the original
                // exception is dropped.
                throw new ErrorCodeException(ErrorCode.CREATE_SPLASH_VIDEO_ERROR);
            }
        }
        throw new ErrorCodeException(ErrorCode.SPLASH_VIDEO_DATA_ERROR);
    }
}

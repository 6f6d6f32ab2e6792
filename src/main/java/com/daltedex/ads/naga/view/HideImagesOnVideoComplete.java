package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Hides both sound toggle icons once the video finishes, so neither shows over the completed
 * video.
 */
public class HideImagesOnVideoComplete extends VideoEventAdapter {
    public final ImageView muteOnIcon;
    public final ImageView muteOffIcon;

    /**
     * The ad view argument is not kept.
     */
    public HideImagesOnVideoComplete(NativeVideoAdView nativeAdView, ImageView muteOnIcon, ImageView muteOffIcon) {
        this.muteOnIcon = muteOnIcon;
        this.muteOffIcon = muteOffIcon;
    }

    @Override
    public void onVideoComplete() {
        this.muteOnIcon.setVisibility(View.GONE);
        this.muteOffIcon.setVisibility(View.GONE);
    }
}

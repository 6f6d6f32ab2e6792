/*
 * Video event listener that hides the cover image and the banner when playback completes; other
 * events are not overridden here.
 */
package com.daltedex.ads.naga.view;

import android.view.View;
import android.widget.ImageView;

public class VideoHideListener extends VideoEventAdapter {
    public final ImageView imageCover;
    public final ImageView banner;

    public VideoHideListener(Template20View adContainer, ImageView imageCover, ImageView banner) {
        this.imageCover = imageCover;
        this.banner = banner;
    }

    @Override
    public void onVideoComplete() {
        this.imageCover.setVisibility(View.GONE);
        this.banner.setVisibility(View.GONE);
    }
}
